package org.melmevik.vanillahud.hud

import net.fabricmc.loader.api.FabricLoader
import net.minecraft.class_310
import org.melmevik.oneconfig.api.hud.v1.Hud
import org.melmevik.oneconfig.api.hud.v1.HudManager

// Whether either Detail Armor Bar mod is loaded.
internal val detailArmorBarLoaded = FabricLoader.getInstance().let {
    it.isModLoaded("detailab") || it.isModLoaded("detailabreconst")
}

internal fun activeHotbar(): HotbarHud? = activeOf<HotbarHud>()

// First active HUD of type T, in the manager's order.
private inline fun <reified T : Hud> activeOf(): T? {
    val huds = HudManager.activeInstances
    for (i in 0 until huds.size) {
        val hud = huds[i]
        if (hud is T) return hud
    }
    return null
}

// The active T this HUD may dock to; only when neither is rotated.
internal inline fun <reified T : RotatableHud> RotatableHud.dockedTo(): T? {
    // Both must be unrotated, this HUD here and the target in takeIf.
    if (quarterTurns != 0) return null
    return activeOf<T>()?.takeIf { it.quarterTurns == 0 }
}

/**
 * False while field_1761 is null.
 */
internal fun statusBarsShown(): Boolean = class_310.method_1551().field_1761?.method_2908() ?: false

internal fun experienceShown(): Boolean = class_310.method_1551().field_1761?.method_2913() ?: false

fun hungerShown(
    statusBarsShown: Boolean,
    riding: Boolean,
    ridingLiving: Boolean,
    mountHeartRows: Int,
) = mountHeartRows > 0 || (statusBarsShown && !ridingLiving)
