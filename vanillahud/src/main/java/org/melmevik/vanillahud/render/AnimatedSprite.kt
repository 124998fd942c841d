/*
 * Lets a sprite expose its animation and its animation state as untyped objects.
 */
package org.melmevik.vanillahud.render

interface AnimatedSprite {
    fun `vanillahud$animation`(): Any?
    fun `vanillahud$animationState`(): Any?
}
