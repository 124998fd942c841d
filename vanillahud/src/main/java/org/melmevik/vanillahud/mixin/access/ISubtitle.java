package org.melmevik.vanillahud.mixin.access;

import net.minecraft.class_2561;
import net.minecraft.class_359;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Reads the caption text of one entry of the closed captions overlay.
 */
@Mixin(class_359.class_360.class)
public interface ISubtitle {
    @Accessor("field_2188")
    class_2561 getSubtitleText();
}
