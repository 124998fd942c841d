package org.melmevik.vanillahud.api

import org.melmevik.vanillahud.hud.Huds
import java.util.concurrent.ConcurrentHashMap

/**
 * Public API for integrating **VanillaHUD.**
 *
 * It covers two things:
 *
 * - **Listing the elements VanillaHUD knows about**, by their normalised ids.
 * - **Reporting which HUDs are drawn as vanilla**, via a single thread-safe set.
 *
 * All functions are static and hold no state beyond that set.
 */
object VanillaHudApi {

    /** The ids (with and without a trailing `.json`) of HUDs currently marked as drawn as vanilla. */
    private val vanilla: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /**
     * Returns the normalised id of every element in [Huds.all], in that order.
     */
    @JvmStatic
    fun elements(): List<String> = Huds.all.map { normalise(it.hudId) }

    /**
     * Marks the HUD with this id as drawn, or not drawn, as vanilla.
     *
     * The id is stored both with and without a trailing `.json`. Thread-safe and idempotent;
     * use `false` or [clear] to remove the mark again.
     */
    @JvmStatic
    fun setDrawnAsVanilla(hudId: String, drawnAsVanilla: Boolean) {
        // Normalising first maps " hud.json" and "hud" to the same pair of keys: both become
        // "hud", stored as "hud" and "hud.json".
        val id = normalise(hudId)
        // Both spellings are stored because lookups compare the raw id, so either form of the id
        // matches.
        val keys = listOf(id, "$id.json")
        // Adding an existing key or removing a missing one changes nothing, so repeated calls give
        // the same set.
        if (drawnAsVanilla) vanilla.addAll(keys) else vanilla.removeAll(keys)
    }

    /** Whether the HUD with this id is currently marked as drawn as vanilla via [setDrawnAsVanilla]. */
    @JvmStatic
    fun isDrawnAsVanilla(hudId: String): Boolean =
        vanilla.isNotEmpty() && hudId in vanilla

    /** Forgets all HUDs marked as drawn as vanilla. */
    @JvmStatic
    fun clear() {
        vanilla.clear()
    }

    // Trims whitespace and a trailing ".json" so ids compare equal regardless of how they were typed.
    private fun normalise(id: String): String = id.trim().removeSuffix(".json")
}
