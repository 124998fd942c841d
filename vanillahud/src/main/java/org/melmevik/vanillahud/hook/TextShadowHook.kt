package org.melmevik.vanillahud.hook

/**
 * Overrides the text shadow flag while a push is active.
 *
 * A depth counter is kept instead of a single flag, so a [pop] without a matching [push]
 * never drives it below zero.
 */
object TextShadowHook {

    var depth = 0
    var dropShadow = false

    /**
     * Call before text is drawn.
     */
    @JvmStatic
    fun push(shadow: Boolean) {
        // Nested pushes share one flag. The latest push wins, and a pop never restores an outer
        // value, so the flag holds until depth returns to zero.
        depth++
        dropShadow = shadow
    }

    /**
     * Call after text is drawn.
     */
    @JvmStatic
    fun pop() {
        if (depth > 0) depth--
    }

    /**
     * Returns the pushed shadow flag while a push is active, otherwise [original].
     */
    @JvmStatic
    fun apply(original: Boolean): Boolean = if (depth > 0) dropShadow else original
}
