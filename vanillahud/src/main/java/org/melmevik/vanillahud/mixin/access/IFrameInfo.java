/*
 * Mixin accessor that reads two private int fields of class_7764$class_5791 through a cast to this
 * interface.
 */
package org.melmevik.vanillahud.mixin.access;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(targets = "net/minecraft/class_7764$class_5791")
public interface IFrameInfo {
    @Accessor("field_28475")
    int vanillahud$index();

    @Accessor("field_28476")
    int vanillahud$time();
}
