/*
 * Mixin accessor for class_7764$class_5790: an instance cast to this interface exposes three of
 * its private fields through these getters.
 */
package org.melmevik.vanillahud.mixin.access;

import java.util.List;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(targets = "net/minecraft/class_7764$class_5790")
public interface IAnimatedTexture {
    @Accessor("field_28472")
    List<?> vanillahud$frames();

    @Accessor("field_28473")
    int vanillahud$frameRowSize();

    @Accessor("field_40542")
    boolean vanillahud$interpolateFrames();
}
