package org.melmevik.vanillahud.hud

import net.minecraft.class_1293
import net.minecraft.class_310
import org.melmevik.oneconfig.api.hud.v1.Hud
import org.melmevik.oneconfig.api.hud.v1.HudManager
import org.melmevik.oneconfig.api.hud.v1.HudPreview
import org.melmevik.vanillahud.render.HudCapture
import org.melmevik.vanillahud.util.DemoData

class StatusEffectsHud : VanillaHud(
    "vanillahud-statuseffects.json",
    "Status Effects",
    Hud.Category.PLAYER,
) {
    override val composeBackground: Boolean get() = true

    override val naturalWidth: Float get() = 50f
    override val naturalHeight: Float get() = 50f
    override fun vanillaOriginX(screenWidth: Int, screenHeight: Int): Float = screenWidth - width
    override fun vanillaOriginY(screenWidth: Int, screenHeight: Int): Float = 1f
    override val anchorX: Float get() = 1f
    override val anchorY: Float get() = 0f

    override fun hasLiveData(): Boolean =
        class_310.method_1551().field_1724?.method_6026()?.isNotEmpty() == true

    /** Whether there is anything to show; an empty effect list carries nothing to paint. */
    override fun hasContent(): Boolean =
        previewing || class_310.method_1551().field_1724 == null || hasLiveData()

    private class Counts(val beneficial: Int, val harmful: Int)

    /** The effect counts, measured at most once per frame. */
    private fun counts(): Counts? {
        val key = measureKey()
        if (!measuredAt(key)) {
            val frame = VanillaHud.frame
            val epoch = measureEpoch()
            // Recomputes only when the stored value is stale for this frame and epoch; marking the
            // key lets later calls in the same frame skip the check.
            if (measureStale(key, frame, epoch)) storeMeasured(HudCapture.measuring(this) { measureCounts() }, frame, epoch)
            markMeasured(key)
        }
        return measuredValue() as Counts?
    }

    private fun measureCounts(): Counts? {
        val real = class_310.method_1551().field_1724?.method_6026() ?: emptyList()
        val fx = if (previewing) previewEffects() else real
        var ben = 0
        var harm = 0
        for (effect in fx) {
            // Effects whose method_5592 is false are left out of both counts.
            if (!effect.method_5592()) continue
            if (effect.method_5579().comp_349().method_5573()) ben++ else harm++
        }
        // Null when nothing counts, so the size falls back to 50x50 and both row shifts are 0.
        return if (ben == 0 && harm == 0) null else Counts(ben, harm)
    }

    override fun measuredWidth(): Float = try {
        // 25 px per icon in the longer row: 3 beneficial and 1 harmful give 75.
        counts()?.let { 25 * maxOf(it.beneficial, it.harmful) }?.toFloat() ?: naturalWidth
    } catch (_: Throwable) {
        naturalWidth
    }

    override fun measuredHeight(): Float = try {
        // One row (24) when only one category shows, two rows (50) when both do.
        counts()?.let { if (it.harmful > 0 && it.beneficial > 0) 50f else 24f } ?: naturalHeight
    } catch (_: Throwable) {
        naturalHeight
    }

    /** Moves the harmful row up into the top row when no beneficial effects show. */
    fun rowShiftY(rowY: Int): Int = try {
        val n = counts() ?: return 0
        // Lifts the harmful row by 26 px (HARMFUL_ROW_Y - 1) so it lands at y 1.
        if (rowY >= HARMFUL_ROW_Y && n.beneficial == 0) -(HARMFUL_ROW_Y - 1) else 0
    } catch (_: Throwable) {
        0
    }

    /** Effects shown while previewing: the live ones if there are any, otherwise demo effects. */
    fun previewEffects(): Collection<class_1293> =
        HudPreview.previewValue(this, "effects", {
            class_310.method_1551().field_1724?.method_6026()?.toList()?.takeIf { it.isNotEmpty() }
        }, null)
            ?: DemoData.demoEffects()

    /**
     * The column lands on the screen edge that matches its side: a right column (centre past 75%) is
     * flush right, a left column flush left, a middle column centred about the default column origin.
     */
    fun rowShiftX(rowY: Int): Int = try {
        val n = counts() ?: return 0
        val rowCount = if (rowY >= HARMFUL_ROW_Y) n.harmful else n.beneficial
        // With 3 beneficial and 1 harmful, the harmful row is 2 icons short, so delta is 50: it
        // shifts -50 px on the left, -25 in the middle and 0 on the right.
        val delta = 25 * (maxOf(n.beneficial, n.harmful) - rowCount)
        val centre = run {
            val sw = HudManager.guiScreenWidth
            // A non-positive screen width counts as centre 1, a right column with no shift.
            if (sw <= 0f) 1f else (frameX + width * frameScale / 2f) / sw
        }
        when {
            centre < 0.25f -> -delta
            centre < 0.75f -> -delta / 2
            else -> 0
        }
    } catch (_: Throwable) {
        0
    }

    private companion object {
        const val HARMFUL_ROW_Y = 27
    }
}
