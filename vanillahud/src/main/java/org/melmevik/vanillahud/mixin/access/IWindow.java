/*
 * Mixin interface applied to class_310; it declares no members.
 */
package org.melmevik.vanillahud.mixin.access;

import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(class_310.class)
public interface IWindow {

}
