/*
 * Maps a destination box and a texture size to the screen rectangle and texture region to draw,
 * chosen by fit mode.
 */
package org.melmevik.vanillahud.render

import kotlin.math.roundToInt

fun fit(mode: Int, x: Int, y: Int, w: Int, h: Int, tw: Int, th: Int): BackgroundRect = when (mode) {
    // Fills the box and crops the texture's center. Box 100x50 with texture 200x200 gives scale
    // 0.5 and region 200x100 starting at srcY 50.
    1 -> {
        val scale = maxOf(w.toFloat() / tw, h.toFloat() / th)
        val uw = minOf(tw, (w / scale).roundToInt())
        val vh = minOf(th, (h / scale).roundToInt())
        BackgroundRect(
            x, y, w, h,
            srcX = (tw - uw) / 2, srcY = (th - vh) / 2, srcW = uw, srcH = vh,
        )
    }
    // Shows the whole texture, shrunk or grown to fit and centered, leaving margins.
    2 -> {
        val scale = minOf(w.toFloat() / tw, h.toFloat() / th)
        val dw = (tw * scale).roundToInt()
        val dh = (th * scale).roundToInt()
        BackgroundRect(
            x + (w - dw) / 2, y + (h - dh) / 2, dw, dh,
            srcX = 0, srcY = 0, srcW = tw, srcH = th,
        )
    }
    // Draws at native size, clipped to the box and centered on both axes.
    3 -> {
        val cw = minOf(w, tw)
        val ch = minOf(h, th)
        BackgroundRect(
            x + (w - cw) / 2, y + (h - ch) / 2, cw, ch,
            srcX = (tw - cw) / 2, srcY = (th - ch) / 2, srcW = cw, srcH = ch,
        )
    }
    else -> BackgroundRect(x, y, w, h, srcX = 0, srcY = 0, srcW = tw, srcH = th)
}
