/*
 * Mixin accessor exposing two private int fields of class_7764$class_7765 to code that casts an
 * instance to it.
 */
package org.melmevik.vanillahud.mixin.access;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(targets = "net/minecraft/class_7764$class_7765")
public interface IAnimationState {
    @Accessor("field_40544")
    int vanillahud$frame();

    @Accessor("field_40545")
    int vanillahud$subFrame();
}
