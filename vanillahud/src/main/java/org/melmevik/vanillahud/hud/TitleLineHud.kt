/*
 * Draws one line of title text, centered on the screen, on a backdrop. It shows only while the hud
 * accessor reports a title with positive titleTime, or while previewing. Subclasses supply the
 * live text, placeholder, scale and vertical font offset. text() caches the string of the live
 * component. measuredWidth builds a stamp from the preview flag, the scale and the text hash, and
 * re-measures through HudCapture only when measureStale flags the stamp or epoch. On failure or
 * when no value is stored, it falls back to naturalWidth.
 */
package org.melmevik.vanillahud.hud

import kotlin.math.roundToInt

import net.minecraft.class_2561
import net.minecraft.class_310

import org.melmevik.oneconfig.api.hud.v1.Hud
import org.melmevik.oneconfig.api.hud.v1.HudPreview
import org.melmevik.vanillahud.render.HudCapture

/**
 * Unscaled height of one text line; naturalHeight and measuredHeight multiply it by scale, so
 * scale 2 gives 14.
 */
private const val LINE_HEIGHT = 7
private const val NATURAL_WIDTH = 120f

abstract class TitleLineHud(hudId: String, title: String) : BackdropHud(hudId, title, Hud.Category.INFO) {
    private var textSource: class_2561? = null

    override val previewsBehindMenu: Boolean get() = false

    override val ownScale: Float get() = 1f
    protected abstract val defaultScale: Float
    /**
     * The floor keeps innerScale positive, so padScale never scales padding by zero or a negative
     * value.
     */
    override val innerScale: Float get() = scale.coerceAtLeast(0.001f)
    override val padScale: Float get() = innerScale / defaultScale

    abstract val instantFade: Boolean
    abstract val autoTitleScale: Boolean
    abstract val scale: Float

    protected abstract val placeholder: String
    protected abstract fun live(): class_2561?

    private var textFrame = -1L
    private var textValue: String? = null

    // Cached string of the live text, refreshed once per frame or when the source changes.
    private fun text(): String? {
        val source = live() ?: return null
        // The identity check (===) means a new component with equal text still has its string
        // recomputed.
        if (source === textSource && textFrame == VanillaHud.frame) return textValue
        val value = source.string
        textSource = source
        textFrame = VanillaHud.frame
        textValue = value
        return value
    }

    /**
     * Uses the live text only when a title is active and non-empty; if previewValue yields null,
     * it falls back to a component built from placeholder.
     */
    fun previewText(): class_2561 = HudPreview.previewValue(
        this, hudId,
        { live()?.takeIf { active && it.string.isNotEmpty() } },
        null,
    ) ?: class_2561.method_43470(placeholder)

    private fun previewString(): String = previewText().string

    protected abstract val fontY: Float

    override val hugsGlyphs get() = true
    override val naturalWidth get() = NATURAL_WIDTH
    override val naturalHeight get() = LINE_HEIGHT * scale

    // Re-center the glyphs horizontally on the screen middle.
    override fun vanillaOriginX(screenWidth: Int, screenHeight: Int): Float =
        half(screenWidth) - half((width / scale).roundToInt() + 1) * scale

    /**
     * Offsets the screen's vertical middle by fontY in scaled units.
     */
    override fun vanillaOriginY(screenWidth: Int, screenHeight: Int) =
        half(screenHeight) + fontY * scale

    // Centered on both axes.
    override val anchorX get() = 0.5f
    override val anchorY get() = 0.5f
    override val positionAnchorY get() = 0f
    override val sectionAnchorY get() = 0.5f

    /**
     * A null accessor counts as no active title.
     */
    private val active get() = hudAccessor?.let { it.title != null && it.titleTime > 0 } ?: false
    override fun hasLiveData() = active
    /**
     * Previewing forces the HUD visible even when no title is live.
     */
    override fun shouldShow() = previewing || (active && !text().isNullOrEmpty())
    override fun hasContent() = shouldShow()

    override fun measuredWidth(): Float = runCatching {
        val key = measureKey()
        if (!measuredAt(key)) run {
            // Every hidden state shares the Long.MIN_VALUE stamp, so toggling between hidden
            // states never triggers a re-measure.
            val stamp = if (!shouldShow()) Long.MIN_VALUE else {
                var k = mix(0L, previewing)
                k = mix(k, scale.toBits())
                mix(k, text()?.hashCode() ?: 0)
            }
            val epoch = measureEpoch()
            if (measureStale(key, stamp, epoch)) storeMeasured(
                HudCapture.measuring(this) {
                    val font = class_310.method_1551().field_1772
                    // In live mode, missing text is measured as the placeholder.
                    val text = if (previewing) previewString() else text() ?: placeholder
                    (font.method_1727(text) - 1) * scale
                }, stamp, epoch)
            markMeasured(key)
        }
        // runCatching turns any exception during measuring into naturalWidth.
        measuredValue() as Float? ?: return naturalWidth
    }.getOrDefault(naturalWidth)

    /**
     * Height ignores the text and depends only on scale.
     */
    override fun measuredHeight() = LINE_HEIGHT * scale
}
