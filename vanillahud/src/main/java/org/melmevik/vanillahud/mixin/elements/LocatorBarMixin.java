/*
 * Empty mixin on the same GUI class; it changes nothing.
 */
package org.melmevik.vanillahud.mixin.elements;

import net.minecraft.class_329;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(class_329.class)
public class LocatorBarMixin {
}
