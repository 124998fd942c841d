/*
 * Shows the armor row while status bars are shown and either detailArmorBarLoaded is set or the
 * player's armor is above zero, anchoring it by default to an unrotated HealthHud.
 */
package org.melmevik.vanillahud.hud

import net.minecraft.class_310

import org.melmevik.oneconfig.api.hud.v1.HudManager

/**
 * The armor icon row on vanilla status-bars.
 */
class ArmorHud : StatBarHud("vanillahud-armor.json", "Armor", ALIGN_LEFT, rightSide = false, aboveFirstRow = true) {

    /**
     * With no player, armor counts as zero, so only detailArmorBarLoaded can keep the row live.
     */
    override fun hasLiveData(): Boolean =
        statusBarsShown() && (detailArmorBarLoaded || (class_310.method_1551().field_1724?.method_6096() ?: 0) > 0)

    override fun rise(): Float = StatRows.healthRise(previewing)
    override fun stack(): Float = 0f

    override val defaultAnchorTarget: VanillaHud? get() {
        // Follows health only when both are unrotated.
        if (quarterTurns != 0) return null
        // The first active HealthHud is used; with none, there is no default anchor.
        val health = HudManager.activeInstances.firstOrNull { it is HealthHud } as HealthHud? ?: return null
        return if (health.quarterTurns == 0) health else null
    }
}
