package org.melmevik.vanillahud.hud

import net.minecraft.class_2561
import net.minecraft.class_310
import org.melmevik.compose.render.PolyColor
import org.melmevik.oneconfig.api.hud.v1.Hud
import org.melmevik.vanillahud.mixin.access.ISubtitle
import org.melmevik.vanillahud.mixin.access.ISubtitleOverlay
import org.melmevik.vanillahud.render.HudCapture

class ClosedCaptionsHud : VanillaHud("vanillahud-closedcaptions.json", "Closed Captioning", Hud.Category.INFO) {
    private companion object {
        // Height of one caption line.
        const val CAPTION_ROW = 10
    }

    init {
        showBackground = true
        showShadow = true
        // Translucent black plate.
        bgColor = 0xCC000000.toInt()
    }

    override val previewsBehindMenu: Boolean get() = false

    override val managesTextColor: Boolean get() = true

    override fun hasBorder(): Boolean = false
    override val stretchesBackground: Boolean get() = true
    override val everyFillIsBackground: Boolean get() = true

    // Plate colour, or fully transparent when the background is turned off.
    val captionBgArgb: Int
        get() = if (backgroundStyle.showBackground) bgArgb else 0
    val textShadow: Boolean
        get() = textStyle.showShadow

    // The fade is taken from the low byte of the vanilla caption colour.
    fun captionTextArgb(vanilla: Int): Int {
        val fade = vanilla and 0xFF
        val argb = captionTextRgb(fade)
        // With chroma on, the plain faded text colour is passed alongside the chroma one.
        return if (textChroma) HudCapture.captionTint(this, fade, argb, faded(textColor, fade)) else argb
    }

    fun captionTextRgb(fade: Int): Int {
        val argb = textColor
        return faded(if (textChroma) PolyColor(argb, true, textChromaSpeed).argb else argb, fade)
    }

    // Scale each colour channel by the fade byte (0xFF = unchanged, 0 = black); alpha is kept.
    private fun faded(color: Int, fade: Int): Int {
        // Alpha is left as is, so only brightness follows the fade, not opacity.
        val a = (color ushr 24) and 0xFF
        // Integer division truncates: a channel of 0x80 at fade 0x80 gives 128 * 128 / 255 = 64.
        // The largest product, 255 * 255, fits easily in an Int.
        val r = ((color ushr 16) and 0xFF) * fade / 0xFF
        val g = ((color ushr 8) and 0xFF) * fade / 0xFF
        val b = (color and 0xFF) * fade / 0xFF
        return (a shl 24) or (r shl 16) or (g shl 8) or b
    }

    override val naturalWidth: Float get() = 90f
    override val naturalHeight: Float get() = 50f

    /**
     * Sits 1 px in from the right edge, with its bottom 30 px above the screen bottom.
     */
    override fun vanillaOriginX(screenWidth: Int, screenHeight: Int): Float = screenWidth - width - 1f
    override fun vanillaOriginY(screenWidth: Int, screenHeight: Int): Float = screenHeight - 30f - height
    override val anchorX: Float get() = 1f
    override val anchorY: Float get() = 1f

    private fun texts(): List<class_2561> {
        val overlay = hudAccessor?.subtitleOverlay as? ISubtitleOverlay ?: return emptyList()
        return overlay.audibleSubtitles.mapNotNull { (it as? ISubtitle)?.subtitleText }
    }

    // Hash of the audible caption texts and their count; a change triggers a remeasure.
    private fun textsKey(): Long {
        // A missing overlay yields the same key as an empty list, mix(0, 0).
        val subtitles = (hudAccessor?.subtitleOverlay as? ISubtitleOverlay)?.audibleSubtitles ?: return mix(0L, 0)
        var h = 0L
        var n = 0
        for (subtitle in subtitles) {
            // Entries that are not ISubtitle are skipped and not counted, matching texts().
            val text = (subtitle as? ISubtitle)?.subtitleText ?: continue
            h = mix(h, text)
            n++
        }
        return mix(h, n)
    }

    // Live only while subtitles are enabled and some are showing.
    override fun hasLiveData(): Boolean {
        // This checks all subtitles, not only audible ones. It can be live with no audible text,
        // and then the natural size is used.
        return class_310.method_1551().field_1690.method_42443().method_41753() &&
            !(hudAccessor?.subtitleOverlay as? ISubtitleOverlay)?.subtitles.isNullOrEmpty()
    }

    private class Size(val width: Float, val height: Float)
    private fun size(): Size? {
        val key = measureKey()
        if (!measuredAt(key)) {
            val stamp = textsKey()
            val epoch = measureEpoch()
            // Remeasure only when the key, the caption texts or the epoch changed. Otherwise the
            // stored size is reused.
            if (measureStale(key, stamp, epoch)) storeMeasured(HudCapture.measuring(this) { measureSize() }, stamp, epoch)
            // Marked even when nothing was stale, so this check runs once per key.
            markMeasured(key)
        }
        /**
         * Null until a size has been stored. Callers then use the natural size.
         */
        return measuredValue() as Size?
    }

    // Fall back to the natural size if measuring fails.
    override fun measuredWidth() = runCatching { size()?.width ?: naturalWidth }.getOrDefault(naturalWidth)

    override fun measuredHeight() = runCatching { size()?.height ?: naturalHeight }.getOrDefault(naturalHeight)

    private fun measureSize(): Size {
        val texts = texts()
        // With no captions the box keeps its natural 90×50.
        if (texts.isEmpty()) return Size(naturalWidth, naturalHeight)
        val font = class_310.method_1551().field_1772
        val widest = texts.maxOf { font.method_27525(it) }
        val leftArrowWidth = font.method_1727("<") + font.method_1727(" ")
        val rightArrowWidth = font.method_1727(">") + font.method_1727(" ")
        // Room for the arrow and a space on each side of the widest line. A raw 87 becomes 88
        // below, and 88 becomes 90.
        val rawWidth = widest + leftArrowWidth + rightArrowWidth
        // Round the plate width down to an even number, plus a margin.
        val renderedWidth = (rawWidth / 2 * 2 + 2).toFloat()
        // No padding: three captions give 30.
        val renderedHeight = (texts.size * CAPTION_ROW).toFloat()
        return Size(renderedWidth, renderedHeight)
    }
}
