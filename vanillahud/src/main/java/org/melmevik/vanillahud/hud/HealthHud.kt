package org.melmevik.vanillahud.hud

import org.melmevik.oneconfig.api.config.v1.annotations.RadioButton
import org.melmevik.oneconfig.api.config.v1.annotations.Switch
import org.melmevik.oneconfig.api.hud.v1.HudManager

/**
 * Status-bar row for the player's hearts. While both it and the active experience bar are
 * unrotated, it docks to the bar.
 */
class HealthHud : StatBarHud("vanillahud-health.json", "Health", ALIGN_LEFT, false, false) {
    @Switch(title = "Animation", description = "Animate the health bar when taking damage / healing.")
    var animation = true

    @RadioButton(
        title = "Hardcore Hearts",
        description = "When to render hardcore hearts.",
        options = ["Default", "Always Hardcore", "Always Regular"],
    )
    // Index into the options above.
    var hardcoreHearts = 0

    /**
     * Tied only to whether status bars are shown, not to player health.
     */
    override fun hasLiveData(): Boolean = statusBarsShown()

    override fun rise(): Float = StatRows.healthRise(previewing)

    /**
     * Stacks by the same amount it rises.
     */
    override fun stack(): Float = StatRows.healthRise(previewing)

    /**
     * Null when this row is rotated, when no experience bar is active, or when that bar is
     * rotated.
     */
    override val defaultAnchorTarget: VanillaHud?
        get() = quarterTurns.takeIf { it == 0 }?.let {
            HudManager.activeInstances.firstOrNull { hud -> hud is ExperienceBarHud } as RotatableHud?
        }?.takeIf { it.quarterTurns == 0 }
}
