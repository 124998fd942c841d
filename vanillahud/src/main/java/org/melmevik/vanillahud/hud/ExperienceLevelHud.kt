package org.melmevik.vanillahud.hud

import net.minecraft.class_310
import org.melmevik.compose.render.PolyColor
import org.melmevik.oneconfig.api.hud.v1.HudAnchor
import org.melmevik.oneconfig.api.hud.v1.HudManager
import org.melmevik.vanillahud.compat.PolytoneXpColor

/**
 * Vanilla's experience level number, centered near the bottom of the screen. While both it and
 * the active experience bar are unrotated, it docks on top of the bar.
 */
class ExperienceLevelHud : RotatableHud("vanillahud-experience-level.json", "Experience Level") {
    init {
        showShadow = true
        fullShadow = true
        // Level-number green.
        textColor = 0xFF80FF20.toInt()
        shadowColor = 0xFF000000.toInt()
        // The game's outline reaches one pixel on each side.
        shadowOffsetX = 1f
        shadowOffsetY = 1f
    }

    /**
     * Follows whether the resource pack sets the experience color.
     */
    override val managesTextColor: Boolean get() = PolytoneXpColor.packSetsColor

    /** The number's colour: the game's [game] while the pack sets it, else [textColor]. */
    fun levelColor(game: Int): Int = if (managesTextColor) game else PolyColor(textColor, textChroma, textChromaSpeed).argb

    override val naturalWidth: Float get() = 18f
    override val naturalHeight: Float get() = 9f

    /**
     * Centers the 18 px width, so the origin sits 9 px left of the screen middle.
     */
    override fun vanillaOriginX(screenWidth: Int, screenHeight: Int): Float =
        half(screenWidth) - naturalWidth / 2f

    /**
     * 35 px above the bottom edge, regardless of screen width.
     */
    override fun vanillaOriginY(screenWidth: Int, screenHeight: Int): Float =
        screenHeight - 35f

    // Shown only while the experience row is shown and the player has a level above zero.
    override fun hasLiveData(): Boolean =
        experienceShown() && (class_310.method_1551().field_1724?.field_7520 ?: 0) > 0

    override val homeAnchorX get() = 0.5f
    override val homeAnchorY get() = 1f

    override val defaultAnchorTarget: VanillaHud?
        get() = quarterTurns.takeIf { it == 0 }?.let {
            // Null when this HUD is rotated, when no experience bar is active, or when that bar is
            // rotated, so docking happens only between two unrotated elements.
            HudManager.activeInstances.firstOrNull { hud -> hud is ExperienceBarHud } as RotatableHud?
        }?.takeIf { it.quarterTurns == 0 }

    override val defaultAnchorPoint: HudAnchor get() = HudAnchor.Bottom
    override val defaultAnchorTargetPoint: HudAnchor get() = HudAnchor.Top
}
