package org.melmevik.vanillahud.hud

import org.melmevik.oneconfig.api.config.v1.annotations.Dropdown
import org.melmevik.oneconfig.api.config.v1.annotations.Switch
import org.melmevik.oneconfig.api.hud.v1.Hud

/**
 * Base for the HUDs that can be docked on any screen edge: a dropdown picks which side
 * ([quarterTurns] of clockwise rotation) and an optional [mirrored] flip.
 *
 * Bottom is the default [BOTTOM], so a fresh HUD keeps the vanilla layout; the element is unrotated
 * there, so its defaults and anchors are the unrotated ones.
 */
abstract class RotatableHud(hudId: String, title: String) :
    VanillaHud(hudId, title, Hud.Category.PLAYER) {

    @Dropdown(
        title = "Side",
        description = "Which screen edge the element docks against. Left and Right rotate it a quarter turn.",
        options = ["Bottom", "Left", "Top", "Right"],
    )
    /**
     * The value is persisted as the dropdown index, so it can arrive out of range. Always read it
     * through quarterTurns. The indices match the companion constants.
     */
    var side: Int = 0

    /** Reverse the order of the element's contents. */
    @Switch(
        title = "Reverse Direction",
        description = "Reverse the order of the element's contents.",
    )
    var reverseDirection: Boolean = false

    // Shown while previewing, otherwise only when there is live data.
    override fun hasContent(): Boolean = previewing || hasLiveData()

    override val composeBackground: Boolean get() = true

    /** The horizontal anchor fraction of the unrotated element. */
    protected abstract val homeAnchorX: Float

    /** The vertical anchor fraction of the unrotated element. */
    protected abstract val homeAnchorY: Float

    /** Clockwise quarter-turn step, clamped so an out-of-range config value can't break the math. */
    override val quarterTurns: Int get() = side.coerceIn(0, 3)

    override val mirrored: Boolean
        get() {
            // The Top and Right sides flip the direction; Reverse flips it again.
            val turns = quarterTurns
            // Bottom and Left are unmirrored, while Top and Right are mirrored. Reverse inverts
            // each of these, which makes this an XOR.
            return reverseDirection != (turns == TOP || turns == RIGHT)
        }

    override fun defaultOriginX(screenWidth: Int, screenHeight: Int): Float = when (quarterTurns) {
        LEFT -> fromBottom(screenWidth, screenHeight)          // Left
        // For example, with width 400, unrotatedHeight 20 and fromBottom 10, Left sits at x 10 and
        // Right at x 370. Right then ends at 390, leaving the same 10-unit gap from the right
        // edge.
        RIGHT -> screenWidth - unrotatedHeight - fromBottom(screenWidth, screenHeight) // Right: mirror of Left
        else -> vanillaOriginX(screenWidth, screenHeight)   // Bottom/Top: the base X, unchanged
    }

    override fun defaultOriginY(screenWidth: Int, screenHeight: Int): Float = when (quarterTurns) {
        BOTTOM -> vanillaOriginY(screenWidth, screenHeight)      // Bottom
        TOP -> fromBottom(screenWidth, screenHeight)          // Top
        else -> half(screenHeight) + vanillaOriginX(screenWidth, screenHeight) - half(screenWidth) // Left/Right
    }

    // The distance between the element's unrotated position and the bottom screen edge.
    private fun fromBottom(screenWidth: Int, screenHeight: Int): Float =
        screenHeight - vanillaOriginY(screenWidth, screenHeight) - unrotatedHeight

    /**
     * On Left and Right, the anchor is pinned to the docked edge so that resizing keeps the
     * element flush with it.
     */
    override val anchorX: Float
        get() = when (quarterTurns) {
            LEFT -> 0f // Left
            RIGHT -> 1f // Right
            else -> homeAnchorX
        }

    override val anchorY: Float
        get() = when (quarterTurns) {
            BOTTOM -> homeAnchorY // Bottom
            TOP -> 0f // Top
            else -> 0.5f // Left/Right
        }

    companion object {
        /**
         * These must stay in the same order as the Side dropdown options, since side stores the
         * option index.
         */
        const val BOTTOM = 0
        const val LEFT = 1
        const val TOP = 2
        const val RIGHT = 3
    }
}
