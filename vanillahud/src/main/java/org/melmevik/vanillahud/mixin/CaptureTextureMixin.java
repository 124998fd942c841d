package org.melmevik.vanillahud.mixin;

import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Anchor mixin for texture capture. Declared only: it carries no members.
 */
@Mixin(class_310.class)
public abstract class CaptureTextureMixin {
}
