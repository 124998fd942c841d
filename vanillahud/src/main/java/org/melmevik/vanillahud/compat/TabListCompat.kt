package org.melmevik.vanillahud.compat

import net.fabricmc.loader.api.FabricLoader
import net.minecraft.class_2561

/**
 * Optional draw-time interop for tab list vertical placement. Providers report where the header
 * and footer are placed for the current data; they are consulted in order and the first that
 * reports bounds wins. With no result, vanilla placement is used.
 */
object TabListCompat {
    /** The vertical range occupied by the header and footer. */
    class Bounds(val top: Float, val height: Float)

    /** Computes the current tab layout, or null to fall through to the next provider / vanilla. */
    private fun interface Provider {
        /**
         * Null passes on to the next provider, and to vanilla placement only after the last one.
         */
        fun bounds(header: class_2561?, footer: class_2561?): Bounds?
    }

    /** The registered providers, built on first use. */
    private val providers: List<Provider> by lazy(LazyThreadSafetyMode.NONE) {buildList {

    }}

    /** True only when [id] is an installed mod; false if the loader can't be queried. */
    private fun isLoaded(id: String): Boolean = try {
        // Any failure from the loader, including linkage errors, means "not loaded" rather than
        // propagating.
        FabricLoader.getInstance().isModLoaded(id)
    } catch (_: Throwable) {
        false
    }

    /** Requests the current tab layout from the first provider that reports one, or null for vanilla placement. */
    fun bounds(header: class_2561?, footer: class_2561?): Bounds? {
        // The first non-null result returns at once; later providers aren't called.
        for (p in providers) p.bounds(header, footer)?.let { return it }
        return null
    }

    /** Loads the class [name], or returns null if it can't be loaded. */
    private fun lookup(name: String): Class<*>? = try {
        // Class.forName also initialises the class; any failure, including linkage errors, gives
        // null.
        Class.forName(name)
    } catch (_: Throwable) {
        null
    }
}
