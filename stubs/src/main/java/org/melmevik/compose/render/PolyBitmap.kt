// Stand-in for the UI library's bitmap: width, height and row-major RGBA bytes (4 per pixel).
package org.melmevik.compose.render

import java.io.ByteArrayInputStream
import java.io.IOException
import javax.imageio.ImageIO

class PolyBitmap(val width: Int, val height: Int, val rgba: ByteArray) {
    companion object {
        /** Decodes an image file (PNG); null when the bytes are no readable image. */
        @JvmStatic
        fun decode(bytes: ByteArray): PolyBitmap? {
            val image = try {
                ImageIO.read(ByteArrayInputStream(bytes))
            } catch (e: IOException) {
                null
            } ?: return null
            val rgba = ByteArray(image.width * image.height * 4)
            for (y in 0 until image.height) {
                for (x in 0 until image.width) {
                    val argb = image.getRGB(x, y)
                    val i = (y * image.width + x) * 4
                    rgba[i] = (argb shr 16).toByte()
                    rgba[i + 1] = (argb shr 8).toByte()
                    rgba[i + 2] = argb.toByte()
                    rgba[i + 3] = (argb ushr 24).toByte()
                }
            }
            return PolyBitmap(image.width, image.height, rgba)
        }
    }
}
