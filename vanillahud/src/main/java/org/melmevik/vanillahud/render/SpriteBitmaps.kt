package org.melmevik.vanillahud.render

import net.minecraft.class_1043
import net.minecraft.class_1058
import net.minecraft.class_1059
import net.minecraft.class_2960
import net.minecraft.class_310
import org.melmevik.compose.minecraft.platform.HostEvents
import org.melmevik.compose.render.PolyBitmap

// Reads sprites and textures back as PolyBitmaps from their source images, cached per id
// and cleared on every resource reload.
internal object SpriteBitmaps {
    // Track the owner identity the bitmap was read from (not just the id), so a re-stitched
    // atlas or a texture re-registered under the same id is read again.
    private class Entry(val owner: Any, val bitmap: PolyBitmap?)

    private val cache = HashMap<class_2960, Entry>()

    init {
        /**
         * Reloads replace atlases and textures, so nothing read before one is kept.
         */
        HostEvents.onResourcesReloaded { clear() }
    }

    private val mc: class_310 get() = class_310.method_1551()

    fun clear() {
        cache.clear()
    }

    /**
     * Returns the cached bitmap for [key] if it was read from the same [owner]; otherwise
     * reads it with [read] and caches the result, including a null one.
     */
    private inline fun cached(key: class_2960, owner: Any, read: () -> PolyBitmap?): PolyBitmap? {
        // Reuse the entry only if it was read from the same owner object.
        val hit = cache[key]
        // Identity (===), not equality, so an equal but new owner object forces a re-read.
        if (hit != null && hit.owner === owner) return hit.bitmap
        val bitmap = read()
        // A null result is cached too, so a missing image is not retried until reload or an owner
        // change.
        cache[key] = Entry(owner, bitmap)
        return bitmap
    }

    fun of(sprite: class_1058): PolyBitmap? {
        val contents = sprite.method_45851()
        val spriteId = contents.method_45816()
        // Same owner-identity check as cached(), done first so a hit skips the atlas lookup below.
        val hit = cache[spriteId]
        if (hit != null && hit.owner === contents) return hit.bitmap
        val folder = when (sprite.method_45852().method_12832()) {
            // Both live under the gui atlas's mob_effect/ sprite subtree but real
            // files resolve differently: status effect icons are standalone files
            // in textures/mob_effect/, everything else in the gui atlas sources
            // under textures/gui/sprites/.
            "textures/atlas/gui.png" ->
                if (spriteId.method_12832().startsWith("mob_effect/")) "textures/" else "textures/gui/sprites/"
            "textures/atlas/mob_effects.png" -> "textures/mob_effect/"
            // Sprites of other atlases are not read back and leave no cache entry.
            else -> return null
        }
        return cached(spriteId, contents) {
            // For example, path "mob_effect/speed" on the gui atlas resolves to
            // "textures/mob_effect/speed.png".
            val texture = spriteId.method_45136("$folder${spriteId.method_12832()}.png")
            load(texture)
        }
    }

    fun of(id: class_2960): PolyBitmap? {
        val texture = mc.method_1531().method_4619(id)
        // Whole atlases are not read back.
        if (texture is class_1059) return null
        // Key on texture identity like the sprite path, so a texture re-registered
        // under the same id is read again.
        return cached(id, texture) {
            if (texture is class_1043) {
                // Dynamic textures are read from their in-memory image.
                texture.method_4525()?.let { img ->
                    val rgba = ByteArray(img.method_4307() * img.method_4323() * 4)
                    for (y in 0 until img.method_4323()) for (x in 0 until img.method_4307()) {
                        // The image stores ABGR; swap red and blue to get ARGB,
                        // then write the bytes in RGBA order.
                        val abgr = img.method_4315(x, y)
                        // Worked example: ABGR 0xFF332211 keeps 0xFF002200, moves red 0x11 up to
                        // 0x00110000 and blue 0x33 down to 0x33, giving ARGB 0xFF112233, written
                        // as bytes 11 22 33 FF.
                        val argb = (abgr and 0xFF00FF00.toInt()) or
                            ((abgr shl 16) and 0x00FF0000) or
                            ((abgr ushr 16) and 0x000000FF)
                        // Row-major with four bytes per pixel and no row padding: width 16, x 2, y
                        // 1 gives (16 + 2) * 4 = 72.
                        val i = (y * img.method_4307() + x) * 4
                        rgba[i] = (argb shr 16).toByte()
                        rgba[i + 1] = (argb shr 8).toByte()
                        rgba[i + 2] = argb.toByte()
                        rgba[i + 3] = (argb ushr 24).toByte()
                    }
                    PolyBitmap(img.method_4307(), img.method_4323(), rgba)
                }
            } else {
                load(id)
            }
        }
    }

    // Any failure while opening or decoding the resource yields null.
    private fun load(id: class_2960): PolyBitmap? = runCatching {
        val resource = mc.method_1478().method_14486(id).orElse(null) ?: return@runCatching null
        val stream = resource.method_14482() ?: return@runCatching null
        // use closes the stream even when decoding throws.
        stream.use { PolyBitmap.decode(it.readAllBytes()) }
    }.getOrNull()
}
