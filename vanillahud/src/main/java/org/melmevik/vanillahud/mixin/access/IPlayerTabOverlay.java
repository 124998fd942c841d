/*
 * Mixin accessor for class_355: two getters read private text fields, and two invokers call
 * private methods, one returning a class_640 list and one turning a class_640 into text.
 */
package org.melmevik.vanillahud.mixin.access;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_355;
import net.minecraft.class_640;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_355.class)
public interface IPlayerTabOverlay {
    @Accessor("field_2154")
    class_2561 getHeader();

    @Accessor("field_2153")
    class_2561 getFooter();

    @Invoker("method_48213")
    List<class_640> invokeGetPlayerInfos();

    @Invoker("method_1918")
    class_2561 invokeGetNameForDisplay(class_640 playerInfo);
}
