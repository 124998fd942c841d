package org.melmevik.vanillahud.render

import kotlin.math.abs

import net.minecraft.class_332

import org.melmevik.vanillahud.hud.VanillaHud

/**
 * Placement bookkeeping for HUDs drawn under a foreign transform. The per-frame hooks
 * (enter, rebase, probe, observeY, leave, ...) are no-ops.
 */
object ForeignTransform {
    /** Smallest difference treated as a real change. */
    const val TOLERANCE = 1e-3f

    /**
     * Exposed as a plain static field for Java callers.
     */
    @JvmField
    var realWindow = false

    var revision = 0
        private set

    /**
     * Each revision bump also schedules a HUD refresh.
     */
    internal fun bump() {
        revision++
        VanillaHud.markRefreshDue()
    }

    // Origin along one axis: either from the real origin, or from the laid-out origin under the foreign scale.
    fun origin(
        realOrigin: Float,
        laidOutOrigin: Float,
        shift: Float,
        logical: Float,
        extent: Float,
        anchor: Float,
        contentOffset: Float,
        userScale: Float,
        ownScale: Float,
        foreignScale: Float,
        ignorePosition: Boolean,
        ignoreScale: Boolean,
    ): Float {
        // With ignoreScale the foreign scale counts as 1.
        val appliedForeignScale = if (ignoreScale) 1f else foreignScale
        // The extent term keeps the anchor point fixed as scale changes. realOrigin 100, userScale
        // 2, other scales 1, extent 50, anchor 0.5 and contentOffset 0 give 75.
        return if (ignorePosition) {
            realOrigin + (1f - userScale * ownScale * appliedForeignScale) * extent * anchor -
                contentOffset * userScale
        } else {
            // The laid-out position is mapped through the foreign scale, then shifted. The content
            // offset stays unscaled by it.
            shift + appliedForeignScale * (laidOutOrigin + logical + (1f - userScale * ownScale) * extent * anchor) -
                contentOffset * userScale
        }
    }

    // Distance between two anchor points, each given as origin + extent * fraction.
    fun anchorOffset(
        origin: Float,
        extent: Float,
        fraction: Float,
        targetOrigin: Float,
        targetExtent: Float,
        targetFraction: Float,
    ): Float = origin + extent * fraction - (targetOrigin + targetExtent * targetFraction)

    @JvmStatic
    fun realGuiWidth(graphics: class_332): Int = graphics.method_51421()

    @JvmStatic
    fun realGuiHeight(graphics: class_332): Int = graphics.method_51443()

    @JvmStatic
    fun beginFrame(graphics: class_332) {}

    fun enterSkipped() {}

    fun enter(graphics: class_332, hud: VanillaHud) {}

    fun rebase(graphics: class_332) {}

    fun recordPlacedPose(graphics: class_332) {}

    /**
     * Always false: no foreign transform is ever reported.
     */
    @JvmStatic
    fun probe(graphics: class_332): Boolean = false

    @JvmStatic
    fun observeY(graphics: class_332, hud: VanillaHud, actualY: Int, expectedY: Float) {}

    fun leave() {}

    fun reset() {}
}

/**
 * The comparison is strict, so a difference of exactly 0.001 is not a change.
 */
internal fun Float.exceedsTolerance() = abs(this) > ForeignTransform.TOLERANCE
