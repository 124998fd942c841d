/*
 * Shows the message in hudAccessor's overlay on a backdrop, centred horizontally and placed 72
 * pixels above the bottom edge. Its width comes from fontWidth, which caches the measured text and
 * measures again only when the overlay stamp or the measure epoch is stale. Previews fall back to
 * a literal "Action Bar" text.
 */
package org.melmevik.vanillahud.hud

import net.minecraft.class_2561

import org.melmevik.oneconfig.api.config.v1.annotations.Switch
import org.melmevik.oneconfig.api.hud.v1.Hud
import org.melmevik.oneconfig.api.hud.v1.HudPreview
import org.melmevik.vanillahud.render.HudCapture

/**
 * The vanilla action bar message.
 */
class ActionBarHud : BackdropHud(
    "vanillahud-actionbar.json",
    "Action Bar",
    Hud.Category.INFO,
) {
    override val previewsBehindMenu: Boolean get() = false

    override val hugsGlyphs: Boolean get() = true

    override val naturalWidth: Float get() = 60f
    override val naturalHeight: Float get() = 7f

    override val anchorX: Float get() = 0.5f
    override val anchorY: Float get() = 1f

    /**
     * Centres the box by taking half of width plus one away from half the screen width.
     */
    override fun vanillaOriginX(screenWidth: Int, screenHeight: Int): Float =
        half(screenWidth) - half(width.toInt() + 1)

    override fun vanillaOriginY(screenWidth: Int, screenHeight: Int): Float =
        screenHeight - 72f

    @Switch(
        title = "Use Jukebox Rainbow Timer Color",
        description = "Use the rainbow timer color when a jukebox begins playing.",
    )
    var rainbowTimer: Boolean = true

    // Leaves room for the text shadow.
    init {
        padForShadow(1f)
    }

    override fun hasLiveData(): Boolean {
        val a = hudAccessor
        // Live only when an accessor exists, it holds an overlay, and overlayMessageTime is still
        // positive.
        return a != null && a.overlay != null && a.overlayMessageTime > 0
    }

    fun previewMessage(): class_2561 =
        HudPreview.previewValue(this, "actionBar", { if (!hasLiveData()) null else hudAccessor?.overlay }, null)
            ?: class_2561.method_43470(
                "Action Bar"
            )

    override val exampleText: String get() = previewMessage().string

    override fun hasContent(): Boolean =
        previewing || hudAccessor == null || hasLiveData()

    // Measured text width minus one pixel.
    override fun measuredWidth(): Float = fontWidth() - 1f

    /** Width of the current message, measured again only when the message or the measure epoch changes. */
    private fun fontWidth(): Float {
        if (previewing) return super.measuredWidth()
        val key = measureKey()
        // Skipped when this key was already handled. markMeasured runs even when nothing was
        // stale, so later calls with the same key go straight to the stored value.
        if (!measuredAt(key)) {
            val stamp = mix(0L, hudAccessor?.overlay)
            val epoch = measureEpoch()
            if (measureStale(key, stamp, epoch)) {
                storeMeasured(HudCapture.measuring(this) {
                    textWidth {
                        hudAccessor?.overlay?.string
                    }
                }, stamp, epoch)
            }
            markMeasured(key)
        }
        // With nothing stored yet, the 60-pixel naturalWidth is used.
        return (measuredValue() as Float?) ?: naturalWidth
    }
}
