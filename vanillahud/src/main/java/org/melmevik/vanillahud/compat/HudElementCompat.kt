package org.melmevik.vanillahud.compat

/**
 * Placeholder; does nothing.
 */
object HudElementCompat {
    /**
     * Calling it any number of times has no effect.
     */
    fun init() {
        // no-op
    }
}
