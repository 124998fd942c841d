package org.melmevik.vanillahud.render

import java.nio.file.Files
import java.nio.file.Paths

import net.minecraft.class_1011
import net.minecraft.class_1043
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_332

import org.melmevik.compose.render.PolyBitmap

/**
 * Draws the scoreboard's background image: an image file read from a path, fitted into the
 * sidebar's box by one of [fit]'s modes. The file is read once per path and kept as a dynamic
 * texture.
 */
object ScoreboardBackground {
    private val TEXTURE = class_2960.method_60655("vanillahud", "scoreboard_background")

    /** The path last read; a new path is read again, a failed one is not retried. */
    private var loadedPath: String? = null

    /** Size of the image read from [loadedPath]; 0 when it could not be read. */
    private var textureWidth = 0
    private var textureHeight = 0

    /**
     * Draws the image at [path] into `[x0, y0, x1, y1]` by the fit [mode]. False when nothing was
     * drawn: an empty box, or no readable image at the path.
     */
    @JvmStatic
    fun render(graphics: class_332, x0: Int, y0: Int, x1: Int, y1: Int, path: String, mode: Int): Boolean {
        if (x1 <= x0 || y1 <= y0) return false
        if (path != loadedPath) load(path)
        if (textureWidth <= 0 || textureHeight <= 0) return false
        val r = fit(mode, x0, y0, x1 - x0, y1 - y0, textureWidth, textureHeight)
        graphics.method_25293(
            TEXTURE, r.x, r.y, r.w, r.h,
            r.srcX.toFloat(), r.srcY.toFloat(), r.srcW, r.srcH,
            textureWidth, textureHeight,
        )
        return true
    }

    /** Reads the image file at [path] into the texture; any failure leaves the size at 0. */
    private fun load(path: String) {
        loadedPath = path
        textureWidth = 0
        textureHeight = 0
        if (path.isBlank()) return
        val bitmap = runCatching { PolyBitmap.decode(Files.readAllBytes(Paths.get(path.trim()))) }.getOrNull() ?: return
        val image = class_1011(bitmap.width, bitmap.height, false)
        val rgba = bitmap.rgba
        for (y in 0 until bitmap.height) for (x in 0 until bitmap.width) {
            val i = (y * bitmap.width + x) * 4
            // RGBA bytes to the image's ABGR: bytes 11 22 33 FF give 0xFF332211.
            val r = rgba[i].toInt() and 0xFF
            val g = rgba[i + 1].toInt() and 0xFF
            val b = rgba[i + 2].toInt() and 0xFF
            val a = rgba[i + 3].toInt() and 0xFF
            image.method_4305(x, y, (a shl 24) or (b shl 16) or (g shl 8) or r)
        }
        class_310.method_1551().method_1531().method_4616(TEXTURE, class_1043(image))
        textureWidth = bitmap.width
        textureHeight = bitmap.height
    }
}
