/*
 * Air stat bar on the right side above the first row. It is live only while status bars are shown,
 * a player exists, and either method_5777 holds for field_15517 or method_5669 is below
 * method_5748.
 */
package org.melmevik.vanillahud.hud

import net.minecraft.class_310
import net.minecraft.class_3486

import org.melmevik.oneconfig.api.hud.v1.HudManager

class AirHud : StatBarHud("vanillahud-air.json", "Air", ALIGN_RIGHT, rightSide = true, aboveFirstRow = true) {

    override fun hasLiveData(): Boolean {
        if (!statusBarsShown()) return false
        val player = class_310.method_1551().field_1724 ?: return false
        return player.method_5777(class_3486.field_15517) ||
            (player.method_5669() < player.method_5748())
    }

    override fun rise(): Float = StatRows.mountRise()
    override fun stack(): Float = 0f

    /**
     * Anchors to the first active HungerHud only when neither HUD is rotated.
     */
    override val defaultAnchorTarget: VanillaHud? get() {
        if (quarterTurns != 0) return null
        val hunger = HudManager.activeInstances.firstOrNull { it is HungerHud } as HungerHud? ?: return null
        return if (hunger.quarterTurns == 0) hunger else null
    }
}
