package org.melmevik.vanillahud.hud

import org.melmevik.oneconfig.api.config.v1.annotations.Dropdown
import org.melmevik.oneconfig.api.hud.v1.HudAnchor

/**
 * Base for the stat bars beside the hotbar: an 81x9 box placed from the screen centre, on the
 * left or right ([rightSide]) and on one of two rows ([aboveFirstRow]), lifted by [rise] and
 * by any sibling-bar [stack].
 */
abstract class StatBarHud(
    hudId: String,
    title: String,
    defaultAlignment: Int,
    private val rightSide: Boolean,
    private val aboveFirstRow: Boolean,
) : RotatableHud(hudId, title) {

    /** Extra lift above this bar's vanilla row. */
    protected abstract fun rise(): Float

    @Dropdown(
        title = "Alignment",
        description = "Which side the icons fill from.",
        options = ["Left", "Right"],
    )
    var fillSide: Int = defaultAlignment

    override val naturalWidth: Float get() = 81f
    override val naturalHeight: Float get() = 9f

    protected abstract fun stack(): Float
    /**
     * The box grows by stack() so it also covers the sibling bars stacked above this one.
     */
    protected override fun measuredHeight(): Float = naturalHeight + stack()

    /**
     * The left bar spans 91 to 10 px left of centre and the right bar 10 to 91 px right of it, so
     * the two 81-wide bars mirror each other around the hotbar.
     */
    override fun vanillaOriginX(screenWidth: Int, screenHeight: Int): Float =
        half(screenWidth) + if (rightSide) 10f else -91f
    /**
     * The bottom row sits 39 px above the screen bottom and the upper row 49 px, 10 px higher;
     * rise() then lifts either one further.
     */
    override fun vanillaOriginY(screenWidth: Int, screenHeight: Int): Float =
        screenHeight - (if (aboveFirstRow) 49f else 39f) - rise()
    override fun seedOrigin(screenWidth: Int, screenHeight: Int): Float = vanillaOriginY(screenWidth, screenHeight)

    /**
     * Homes on the bar's outer bottom corner, so a side bar keeps its distance from its own screen
     * edge.
     */
    protected override val homeAnchorX: Float get() = if (rightSide) 1f else 0f
    protected override val homeAnchorY: Float get() = 1f
    protected abstract override val defaultAnchorTarget: VanillaHud?
    protected override val defaultAnchorPoint: HudAnchor
        get() = if (rightSide) HudAnchor.BottomRight else HudAnchor.BottomLeft
    protected override val defaultAnchorTargetPoint: HudAnchor
        get() = if (rightSide) HudAnchor.TopRight else HudAnchor.TopLeft

    companion object {
        /** Values of [fillSide]: the side the bar fills from. */
        const val ALIGN_LEFT = 0
        const val ALIGN_RIGHT = 1
    }
}
