package org.melmevik.vanillahud.hud

import net.minecraft.class_1309
import net.minecraft.class_310
import org.melmevik.oneconfig.api.config.v1.annotations.Switch
import org.melmevik.oneconfig.api.hud.v1.HudManager

/** The food (hunger) row. */
class HungerHud : StatBarHud(
    "vanillahud-hunger.json", "Hunger", ALIGN_RIGHT, true,
    false,
) {
    @Switch(
        title = "Animation",
        description = "Animate the hunger bar when it shakes.",
    )
    var animation: Boolean = true

    /**
     * With no player in the world there is nothing to show, so this is false.
     */
    override fun hasLiveData(): Boolean {
        val player = class_310.method_1551().field_1724 ?: return false
        return hungerShown(
            statusBarsShown(),
            player.method_5854() != null,
            player.method_5854() is class_1309,
            StatRows.mountRows(),
        )
    }

    /**
     * Rise and stack both use the mount offset, so the row shifts by the same amount in both
     * respects when mount rows are shown.
     */
    override fun rise(): Float = StatRows.mountRise()
    override fun stack(): Float = StatRows.mountRise()

    // At the Bottom side, defaults to docking on the experience bar when that bar is unrotated too;
    // other sides have no anchor target.
    override val defaultAnchorTarget: VanillaHud? get() =
        if (quarterTurns == 0) {
            (HudManager.activeInstances
                .firstOrNull { it is ExperienceBarHud } as RotatableHud?)
                ?.takeIf { it.quarterTurns == 0 } // only anchor to an unrotated experience bar
        } else null
}
