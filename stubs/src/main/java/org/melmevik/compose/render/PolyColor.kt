// Stand-in for the UI library's colour: an ARGB colour that, with chroma on, turns its hue over time
// at its chroma speed.
package org.melmevik.compose.render

import java.awt.Color

class PolyColor(argb: Int, val chroma: Boolean, speed: Float) {
    /** The colour as set, without the chroma shift. */
    val rawArgb: Int = argb
    val chromaSpeed: Float = speed

    /** The colour now: with chroma on, the raw colour's hue turned by the time at [chromaSpeed]. */
    val argb: Int
        get() {
            if (!chroma) return rawArgb
            val hsb = Color.RGBtoHSB((rawArgb shr 16) and 0xFF, (rawArgb shr 8) and 0xFF, rawArgb and 0xFF, null)
            val turn = (System.currentTimeMillis() * chromaSpeed.toDouble() / CHROMA_PERIOD_MS % 1.0).toFloat()
            val rgb = Color.HSBtoRGB(hsb[0] + turn, hsb[1], hsb[2])
            return (rawArgb and 0xFF000000.toInt()) or (rgb and 0xFFFFFF)
        }

    fun withChroma(chroma: Boolean, speed: Float): PolyColor = PolyColor(rawArgb, chroma, speed)

    companion object {
        /** At speed 1 the hue turns once in this time. */
        private const val CHROMA_PERIOD_MS = 2000.0

        @JvmStatic
        fun rgba(r: Int, g: Int, b: Int, a: Int): PolyColor =
            PolyColor(((a and 0xFF) shl 24) or ((r and 0xFF) shl 16) or ((g and 0xFF) shl 8) or (b and 0xFF), false, 1f)
    }
}
