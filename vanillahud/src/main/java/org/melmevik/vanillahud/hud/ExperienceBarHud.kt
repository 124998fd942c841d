package org.melmevik.vanillahud.hud

import net.minecraft.class_310
import org.melmevik.oneconfig.api.config.v1.annotations.Switch
import org.melmevik.oneconfig.api.hud.v1.HudAnchor

/** The experience bar, which also carries the jump bar. */
class ExperienceBarHud : RotatableHud("vanillahud-experience.json", "Experience Bar") {
    @Switch(
        title = "Overlay Locator Bar",
        description = "Draw the locator bar's waypoints over the experience / jump bar instead of replacing it."
    )
    var overlayLocatorBar = false

    override val naturalWidth: Float get() = 182f
    override val naturalHeight: Float get() = 5f

    // Centred, just above the hotbar.
    override fun vanillaOriginX(screenWidth: Int, screenHeight: Int): Float =
        half(screenWidth) - naturalWidth / 2f
    /**
     * Same top as the level digits before their 6 px lift. On a 240-high screen this gives y =
     * 211.
     */
    override fun vanillaOriginY(screenWidth: Int, screenHeight: Int): Float =
        screenHeight - 32f + 3f
    override fun hasLiveData(): Boolean =
        experienceShown() ||
            (class_310.method_1551().field_1724?.let {
                // The bar also carries the jump bar, so it stays live without experience while
                // riding a jumpable vehicle. With no player it is not live.
                it.method_45773() != null
            } ?: false)

    /** Pins horizontal centre to X and the bottom edge to Y, growing up and out. */
    override val homeAnchorX: Float get() = 0.5f
    override val homeAnchorY: Float get() = 1f

    /**
     * The bar's bottom docks to the hotbar's top only while both are unrotated. Otherwise there is
     * no default target.
     */
    override val defaultAnchorTarget: VanillaHud? get() = dockedTo<HotbarHud>()
    override val defaultAnchorPoint get() = HudAnchor.Bottom
    override val defaultAnchorTargetPoint get() = HudAnchor.Top
}
