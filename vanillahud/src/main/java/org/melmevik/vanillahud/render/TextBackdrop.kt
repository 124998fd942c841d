package org.melmevik.vanillahud.render

import kotlin.math.roundToInt
import kotlin.math.sqrt
import net.minecraft.class_332
import org.melmevik.vanillahud.hud.BackdropHud

/**
 * Draws the rounded, optionally bordered backdrop behind HUD text and exposes
 * the backdrop's box geometry. Rounded edges are drawn in 1/8-pixel strips, or
 * recorded as rounded shapes while [HudCapture] is capturing.
 */
internal object TextBackdrop {
    /**
     * The backdrop's box as `[x0, y0, x1, y1]`, or null when the hud has no
     * background or the text has no width.
     */
    @JvmStatic
    fun box(hud: BackdropHud, x: Int, y: Int, width: Int, height: Int): IntArray? = when {
        !hud.background || width <= 0 -> null
        else -> IntArray(4).also { boxInto(hud, x, y, width, height, it) }
    }

    /**
     * Draws the backdrop behind text at [x]/[y]: a rounded fill and, when the
     * border is enabled, a ring around it. Both colours have their alpha capped
     * by the text's alpha. Radius and border are limited to half the smaller
     * side of the box. Drawn under the inverse of the hud's inner scale.
     */
    @JvmStatic
    fun draw(graphics: class_332, hud: BackdropHud, x: Int, y: Int, width: Int, height: Int, textColor: Int) {
        if (!hud.background || width <= 0) return
        val box = drawBox
        boxInto(hud, x, y, width, height, box)

        val x0 = box[0]
        val y0 = box[1]
        val x1 = box[2]
        val y1 = box[3]
        // A zero alpha byte counts as fully opaque, so a plain RGB text colour still gets a
        // full-strength backdrop.
        val textAlpha = (if (textColor ushr 24 == 0) 255 else textColor ushr 24)
        val k = hud.innerScale
        // Integer half of the shorter side: an 11x9 box gives 4, which caps both the radius and
        // the border.
        val half = minOf(x1 - x0, y1 - y0) / 2
        val radius = minOf(hud.radius, half)
        val border = if (hud.borderEnabled) minOf(hud.borderSize.roundToInt(), half) else 0

        fun layers() {
            val fill = withAlpha(hud.bgArgb, textAlpha)
            if (border <= 0) {
                rounded(graphics, x0, y0, x1, y1, radius, fill)
                return
            }
            // inner fill under the stroke, so a translucent bg doesn't double along the ring
            val innerRadius = maxOf(radius - border, 0)
            rounded(graphics, x0 + border, y0 + border, x1 - border, y1 - border, innerRadius, fill)
            val stroke = HudCapture.borderTint(hud, hud.borderArgb)
            ring(graphics, x0, y0, x1, y1, radius, border, innerRadius, withAlpha(stroke, textAlpha))
        }

        // The box is in inner-scaled units (see boxInto), so drawing under 1/innerScale maps it
        // back; at scale 1 the pose push is skipped.
        val inverseScale = 1f / k
        if (inverseScale == 1f) {
            layers()
        } else {
            val pose = graphics.method_51448()
            pose.method_22903()
            pose.method_22905(inverseScale, inverseScale, 1f)
            try {
                layers()
            } finally {
                pose.method_22909()
            }
        }
    }

    // reused across draws on the render thread
    private val drawBox = IntArray(4)

    /**
     * Writes the backdrop's box as `[x0, y0, x1, y1]` into [out]. With a static
     * width the box is the hud's stored size at its content offset; otherwise it
     * is the text bounds under the inner scale plus the hud's padding.
     */
    private fun boxInto(hud: BackdropHud, x: Int, y: Int, width: Int, height: Int, out: IntArray) {
        val k = hud.innerScale
        // Clamped so the divisions below never divide by zero or flip sign.
        val scale = hud.elementScale.coerceAtLeast(0.001f)
        // x=10 with innerScale 1.5 gives 15, which the 1/1.5 pose in draw brings back to 10.
        val x0 = (x * k).roundToInt()
        val y0 = (y * k).roundToInt()
        if (hud.staticWidth) {
            // fixed-size box placed by the hud's content offset
            val gx0 = x0 - (hud.contentOffsetX / scale).roundToInt()
            val gy0 = y0 - (hud.contentOffsetY / scale).roundToInt()
            out[0] = gx0
            out[1] = gy0
            out[2] = gx0 + (hud.boxWidth / scale).roundToInt()
            out[3] = gy0 + (hud.boxHeight / scale).roundToInt()
            return
        }
        val hugs = hud.hugsGlyphs
        // With hugsGlyphs the box drops the last column and uses a fixed 7-row height instead of
        // the given height.
        val fullWidth = if (hugs) width - 1 else width
        val glyphHeight = ((if (hugs) BackdropHud.GLYPH_HEIGHT else height) * k).roundToInt()
        // Pixels per pad step: padScale 2 and elementScale 0.5 give 4, so padLeft 3 widens the
        // left side by 12.
        val dpx = hud.padScale / scale
        out[0] = x0 - (hud.padLeft * dpx).roundToInt()
        out[1] = y0 - (hud.padTop * dpx).roundToInt()
        out[2] = x0 + (fullWidth * k).roundToInt() + (hud.padRight * dpx).roundToInt()
        out[3] = y0 + glyphHeight + (hud.padBottom * dpx).roundToInt()
    }

    /**
     * Fills `[x0, y0, x1, y1]` through [fill] with the top and/or bottom corners
     * rounded by [radius]. While stretching the rect is filled whole as
     * background; while capturing it is recorded as one rounded shape, otherwise
     * it is drawn in 1/8-pixel strips.
     */
    @JvmStatic
    fun roundedSegment(
        graphics: class_332,
        x0: Int, y0: Int, x1: Int, y1: Int,
        radius: Int,
        roundTop: Boolean,
        roundBottom: Boolean,
        fill: RectFill,
    ) {
        if (x1 <= x0 || y1 <= y0) return
        // A stretch pass fills the whole rect once, flagged as background; the flag is cleared
        // even if the fill throws.
        if (HudCapture.stretching) {
            HudCapture.background = true
            try {
                fill.fill(x0, y0, x1, y1)
            } finally {
                HudCapture.background = false
            }
            return
        }
        val r = segmentRadius(x0, y0, x1, y1, radius, roundTop, roundBottom)
        if (r <= 0) {
            fill.fill(x0, y0, x1, y1)
            return
        }
        // captured as a single rounded shape without a stroke; square ends are
        // pushed past the rect so only the rounded ends show
        if (HudCapture.capturing) {
            HudCapture.beginRounded(x0, if (roundTop) y0 else y0 - r, x1, if (roundBottom) y1 else y1 + r, r, 0)
            try {
                fill.fill(x0, y0, x1, y1)
            } finally {
                HudCapture.endRounded()
            }
            return
        }
        scaled(graphics) {
            // Coordinates are multiplied by 8 to match the 1/8 pose scale, so insets and strip
            // edges land on 1/8-pixel steps.
            val sx0 = x0 * SUBPIXELS
            val sx1 = x1 * SUBPIXELS
            strips(y0 * SUBPIXELS, y1 * SUBPIXELS, r * SUBPIXELS, roundTop, roundBottom, y0 * SUBPIXELS, y1 * SUBPIXELS) { ya, yb, i ->
                fill.fill(sx0 + i, ya, sx1 - i, yb)
            }
        }
    }

    /**
     * Fills `[x0, y0, x1, y1]` clipped to the rounded corners of the body
     * `[bx0, by0, bx1, by1]`. Parts clear of the rounded ends are filled whole.
     */
    @JvmStatic
    fun roundedClip(
        graphics: class_332,
        x0: Int, y0: Int, x1: Int, y1: Int,
        bx0: Int, by0: Int, bx1: Int, by1: Int,
        radius: Int, roundTop: Boolean, roundBottom: Boolean,
        fill: RectFill,
    ) {
        if (x1 <= x0 || y1 <= y0) return
        // The radius comes from the body, not the clipped rect, so a slice of a taller body keeps
        // the body's curve.
        val r = segmentRadius(bx0, by0, bx1, by1, radius, roundTop, roundBottom)
        // rows clear of the caps take the flat run untouched
        val capped = (roundTop && y0 < by0 + r) || (roundBottom && y1 > by1 - r)
        if (r <= 0 || !capped) {
            fill.fill(x0, y0, x1, y1)
            return
        }
        if (HudCapture.capturing) {
            HudCapture.beginRounded(bx0, if (roundTop) by0 else by0 - r, bx1, if (roundBottom) by1 else by1 + r, r, 0)
            try {
                fill.fill(x0, y0, x1, y1)
            } finally {
                HudCapture.endRounded()
            }
            return
        }
        scaled(graphics) {
            val sx0 = x0 * SUBPIXELS
            val sx1 = x1 * SUBPIXELS
            val sbx0 = bx0 * SUBPIXELS
            val sbx1 = bx1 * SUBPIXELS
            strips(by0 * SUBPIXELS, by1 * SUBPIXELS, r * SUBPIXELS, roundTop, roundBottom, y0 * SUBPIXELS, y1 * SUBPIXELS) { ya, yb, i ->
                val left = maxOf(sx0, sbx0 + i)
                val right = minOf(sx1, sbx1 - i)
                if (right > left) fill.fill(left, ya, right, yb)
            }
        }
    }

    /**
     * Effective corner radius: [radius] clamped to half the width and to the
     * height, or half the height when both ends are rounded. Zero when no end
     * is rounded.
     */
    private fun segmentRadius(x0: Int, y0: Int, x1: Int, y1: Int, radius: Int, roundTop: Boolean, roundBottom: Boolean): Int {
        if (!roundTop && !roundBottom) return 0
        // Height 10 with both ends rounded gives extent 5; with width 6 the limit is 3, so radius
        // 8 becomes 3.
        val extent = if (roundTop && roundBottom) (y1 - y0) / 2 else y1 - y0
        val limit = minOf((x1 - x0) / 2, extent)
        return if (limit <= 0) 0 else radius.coerceIn(0, limit)
    }

    /** Combines the RGB of [argb] with the lower of its alpha and [textAlpha]. */
    private fun withAlpha(argb: Int, textAlpha: Int): Int {
        // Background alpha 0x80 under opaque text stays 0x80; under text alpha 0x40 it drops to
        // 0x40.
        val alpha = minOf(argb ushr 24, textAlpha)
        return (alpha shl 24) or (argb and 0xFFFFFF)
    }

    /**
     * Runs [body] under a uniform scale of [factor]; the default draws in
     * 1/8-pixel units.
     */
    private inline fun scaled(graphics: class_332, factor: Float = 0.125f, body: () -> Unit) {
        if (factor == 1f) {
            body()
            return
        }
        val pose = graphics.method_51448()
        pose.method_22903()
        pose.method_22905(factor, factor, 1f)
        try {
            body()
        } finally {
            pose.method_22909()
        }
    }

    /** Horizontal inset of row [i] (counted from the edge) within a corner of radius [r]. */
    private fun inset(r: Int, i: Int): Int =
        if (r <= 0 || i >= r) 0
        else {
            // Samples the row's centre: for r=8, row 0 has d=7.5 and inset 8-sqrt(7.75), about 5;
            // row 7 has d=0.5 and inset 0.
            val d = r - i - 0.5
            maxOf(0, (r - sqrt(r.toDouble() * r - d * d)).roundToInt())
        }

    /**
     * Walks rows [from] until [to] of a shape spanning [top] until [bottom] and
     * emits runs of consecutive rows that share the same corner inset.
     */
    private fun strips(top: Int, bottom: Int, r: Int, roundTop: Boolean, roundBottom: Boolean, from: Int, to: Int, run: Run) {
        val topR = if (roundTop) r else 0
        val botR = if (roundBottom) r else 0
        var y = from
        // Each pass moves y to end, which is at least y+1, so the walk always finishes and no run
        // reaches past to.
        while (y < to) {
            val c = insetAt(top, bottom, topR, r, botR, y)
            // extend over the flat band and over following rows sharing the inset
            var end = y + 1
            if (c == 0) {
                // Rows with no inset are taken in one run: above the shape up to top, below it to
                // the end, and inside the straight band up to its lower edge.
                val flat = when {
                    y < top -> top
                    y >= bottom -> to
                    y >= top + topR && y < bottom - botR -> bottom - botR
                    else -> y + 1
                }
                end = maxOf(end, minOf(to, flat))
            }
            while (end < to && insetAt(top, bottom, topR, r, botR, end) == c) end++
            run.emit(y, end, c)
            y = end
        }
    }

    private fun insetAt(top: Int, bottom: Int, topR: Int, r: Int, botR: Int, y: Int): Int = when {
        y < top || y >= bottom -> 0
        y < top + topR -> inset(r, y - top)
        // Bottom rows mirror the top, counting from the last row, bottom-1.
        y >= bottom - botR -> inset(r, bottom - 1 - y)
        else -> 0
    }

    private fun rounded(graphics: class_332, x0: Int, y0: Int, x1: Int, y1: Int, radius: Int, color: Int) {
        // Fully transparent colours draw nothing.
        if (x1 <= x0 || y1 <= y0 || (color ushr 24) == 0) return
        roundedSegment(graphics, x0, y0, x1, y1, radius, roundTop = true, roundBottom = true) { ax0, ay0, ax1, ay1 ->
            fill(graphics, ax0, ay0, ax1, ay1, color)
        }
    }

    // border ring: top and bottom bands plus the side walls between the outer
    // and inner rounded edges
    @JvmStatic
    fun ring(
        graphics: class_332,
        x0: Int, y0: Int, x1: Int, y1: Int,
        radius: Int,
        border: Int,
        innerRadius: Int,
        color: Int,
    ) {
        if ((color ushr 24) == 0) return
        // captured as one rounded shape stroked with the border width
        if (HudCapture.capturing) {
            // Recorded once with the border width as stroke, instead of being split into bands and
            // walls.
            HudCapture.beginRounded(x0, y0, x1, y1, radius, border)
            try {
                fill(graphics, x0, y0, x1, y1, color)
            } finally {
                HudCapture.endRounded()
            }
            return
        }
        scaled(graphics) {
            val sx0 = x0 * SUBPIXELS
            val sx1 = x1 * SUBPIXELS
            val sy0 = y0 * SUBPIXELS
            val sy1 = y1 * SUBPIXELS
            val b = border * SUBPIXELS
            val r = radius * SUBPIXELS
            val ir = innerRadius * SUBPIXELS
            // top and bottom bands, inset by the outer corners
            strips(sy0, sy1, r, roundTop = true, roundBottom = true, sy0, sy0 + b) { ya, yb, i ->
                fill(graphics, sx0 + i, ya, sx1 - i, yb, color)
            }
            strips(sy0, sy1, r, roundTop = true, roundBottom = true, sy1 - b, sy1) { ya, yb, i ->
                fill(graphics, sx0 + i, ya, sx1 - i, yb, color)
            }
            // side walls between the outer and the inner rounded edge
            strips(sy0, sy1, r, roundTop = true, roundBottom = true, sy0 + b, sy1 - b) { ya, yb, i ->
                strips(sy0 + b, sy1 - b, ir, roundTop = true, roundBottom = true, ya, yb) { zya, zyb, j ->
                    fill(graphics, sx0 + i, zya, sx0 + b + j, zyb, color)
                    fill(graphics, sx1 - b - j, zya, sx1 - i, zyb, color)
                }
            }
        }
    }

    private fun fill(graphics: class_332, x0: Int, y0: Int, x1: Int, y1: Int, color: Int) {
        // Empty or inverted rects are skipped before reaching the graphics call.
        if (x1 > x0 && y1 > y0) graphics.method_25294(x0, y0, x1, y1, color)
    }

    /** Pose-space fill for [roundedSegment]: the current pose applies. */
    fun interface RectFill {
        fun fill(x0: Int, y0: Int, x1: Int, y1: Int)
    }

    private fun interface Run {
        fun emit(y0: Int, y1: Int, inset: Int)
    }

    private const val SUBPIXELS = 8
}
