package org.melmevik.vanillahud

import net.fabricmc.api.ClientModInitializer
import org.melmevik.oneconfig.api.hud.v1.HudManager
import org.melmevik.vanillahud.compat.HudElementCompat
import org.melmevik.vanillahud.compat.PolytoneXpColor
import org.melmevik.vanillahud.hud.Huds

/**
 * The mod's client entrypoint: registers every vanilla HUD element with the HUD manager, which
 * loads each one's config, and sets up the compatibility hooks.
 */
class VanillaHudClient : ClientModInitializer {
    override fun onInitializeClient() {
        HudManager.register(*Huds.all)
        HudElementCompat.init()
        // Reading the flag initialises the detector, which registers its resource reload listener.
        PolytoneXpColor.packSetsColor
    }
}
