package org.melmevik.vanillahud.hud

import net.fabricmc.loader.api.FabricLoader
import net.minecraft.client.Minecraft
import org.melmevik.oneconfig.api.hud.v1.Hud
import org.melmevik.oneconfig.api.hud.v1.HudManager

/** Set when Detail Armor Bar (or its reconstruction) is loaded. */
internal val detailArmorBarLoaded = FabricLoader.getInstance().let {
    // Either mod id counts. The check runs once, when this file's values are first initialised, so
    // a later change in loaded mods is not seen.
    it.isModLoaded("detailab") || it.isModLoaded("detailabreconst")
}

/** The active hotbar element, if any. */
internal fun activeHotbar(): HotbarHud? =
    HudManager.activeInstances.firstNotNullOfOrNull { it as? HotbarHud }

/** The first active element of type [T], if any. */
private inline fun <reified T : Hud> activeOf(): T? =
    HudManager.activeInstances.firstNotNullOfOrNull { it as? T }

/** The active [T] to dock to, only when both it and this element are unrotated. */
internal inline fun <reified T : RotatableHud> RotatableHud.dockedTo(): T? {
    // A rotated element never docks and keeps its own position.
    if (quarterTurns != 0) return null
    // Only the first active T is checked. If that one is rotated, this returns null even when
    // another unrotated T is active.
    return HudManager.activeInstances.firstNotNullOfOrNull { it as? T }?.takeIf { it.quarterTurns == 0 }
}

/** Whether the player's status bars (health, hunger, armour, air) are drawn at all. */
internal fun statusBarsShown(): Boolean =
    Minecraft.getInstance().gameMode?.canHurtPlayer() ?: false

/** Whether the experience bar is drawn at all, following the game mode. */
internal fun experienceShown(): Boolean =
    Minecraft.getInstance().gameMode?.hasExperience() ?: false

/** Whether the hunger bar is drawn: with mount health rows, or with status bars when not riding a living mount. */
fun hungerShown(statusBarsShown: Boolean, riding: Boolean, ridingLiving: Boolean, mountHeartRows: Int): Boolean =
    mountHeartRows > 0 || statusBarsShown && !ridingLiving
