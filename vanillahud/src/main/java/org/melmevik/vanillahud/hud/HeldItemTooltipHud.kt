package org.melmevik.vanillahud.hud

import net.minecraft.class_1799
import net.minecraft.class_310
import org.melmevik.oneconfig.api.config.v1.annotations.Include
import org.melmevik.oneconfig.api.config.v1.annotations.Switch
import org.melmevik.oneconfig.api.hud.v1.Hud
import org.melmevik.oneconfig.api.hud.v1.HudAnchor
import org.melmevik.oneconfig.api.hud.v1.HudPreview
import org.melmevik.vanillahud.render.HudCapture
import org.melmevik.vanillahud.util.DemoData

/**
 * The held item's name shown above the hotbar after switching items, with an optional fade-out.
 *
 * While the hotbar is unrotated, the name docks on top of it.
 */
class HeldItemTooltipHud : BackdropHud("vanillahud-itemtooltip.json", "Held Item Tooltip", Hud.Category.INFO) {
    @Switch(title = "Fade Out")
    var fadeOut = true

    @Switch(title = "Instant Fade")
    var instantFade = false

    /** The drop in effect when the default anchor was last restored. */
    @Include
    var appliedDrop = 0f

    init {
        padForShadow(1f)
    }

    override val previewsBehindMenu: Boolean get() = false

    override val hugsGlyphs get() = true

    override val naturalWidth: Float get() = 70f
    override val naturalHeight: Float get() = 7f

    override fun vanillaOriginX(screenWidth: Int, screenHeight: Int): Float =
        (((screenWidth - width.toInt() - 1) / 2)).toFloat()

    // 59 px above the bottom, 14 px lower when no status bars are shown.
    override fun vanillaOriginY(screenWidth: Int, screenHeight: Int): Float =
        screenHeight - 59f + vanillaDrop

    protected override val anchorX get() = 0.5f
    protected override val anchorY get() = 1f

    /** Docks above the active hotbar while it is unrotated. */
    override val defaultAnchorTarget: VanillaHud?
        get() = activeHotbar()?.takeIf { it.quarterTurns == 0 }

    override val defaultAnchorPoint: HudAnchor get() = HudAnchor.Bottom
    override val defaultAnchorTargetPoint: HudAnchor get() = HudAnchor.Top

    /** 14 px lower outside the preview when no status bars are shown. */
    private val vanillaDrop: Float
        get() = if (previewing || statusBarsShown()) 0f else 14f

    /**
     * Shifts an automatic anchor offset by the change in drop since it was last applied,
     * then restores the default anchor.
     */
    override fun restoreDefaultAnchor() {
        val drop = vanillaDrop
        // Only automatic anchors shift. A hand-set offset stays put. Shifting by the difference
        // keeps repeated calls from piling up: drop 0 to 14 adds 14, and 14 back to 0 removes it.
        if (drop != appliedDrop && isAnchored && !anchoredByHand) anchorOffsetY += drop - appliedDrop
        // Recorded even when nothing shifted, so the next change is measured from the current
        // drop.
        appliedDrop = drop
        super.restoreDefaultAnchor()
    }

    /**
     * False with no accessor or no player, when the last highlight is empty, or, with fade-out on,
     * once the timer reaches zero.
     */
    override fun hasLiveData(): Boolean = hudAccessor?.let { hud ->
        class_310.method_1551().field_1724?.method_7325() == false &&
            !hud.lastToolHighlight.method_7960() &&
            (!fadeOut || hud.toolHighlightTimer > 0)
    } ?: false

    /** The held item when live — so preview bounds match what real play draws — else a fixed sample. */
    fun previewItem(): class_1799 =
        HudPreview.previewValue(this, "heldItem", {
            if (hasLiveData()) hudAccessor?.lastToolHighlight
            else null
        }, null) ?: DemoData.demoHotbarItem(0)

    override val exampleText: String get() = previewItem().method_7964().string

    /**
     * With no accessor the HUD counts as having content, so it is never hidden for lack of data.
     */
    override fun hasContent(): Boolean = previewing || hudAccessor == null || hasLiveData()

    /** One pixel less than the name's font width. */
    override fun measuredWidth(): Float = fontWidth() - 1f

    /** Font width of the current name, measured again only when the highlighted item changes. */
    private fun fontWidth(): Float {
        // The preview text is measured by the base class each time, skipping the cache.
        if (previewing) return super.measuredWidth()
        val key = measureKey()
        // Runs at most once per measure key. A new measurement happens only when the highlighted
        // item or the epoch makes the stored one stale.
        if (!measuredAt(key)) {
            val stamp = mix(0L, hudAccessor?.lastToolHighlight)
            val epoch = measureEpoch()
            if (measureStale(key, stamp, epoch)) {
                storeMeasured(HudCapture.measuring(this) {
                    textWidth { hudAccessor?.lastToolHighlight?.takeIf { !it.method_7960() }?.method_7964()?.string }
                }, stamp, epoch)
            }
            markMeasured(key)
        }
        // Before any measurement has been stored, the 70 px natural width stands in.
        return (measuredValue() as Float?) ?: naturalWidth
    }
}
