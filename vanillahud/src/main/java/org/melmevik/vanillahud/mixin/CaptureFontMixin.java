/*
 * Passes the value each of three font width methods is about to return, together with the text it
 * measured, to HudCapture.fontWidth, and returns that result instead. The three overloads differ
 * only in the text type they accept, so the transformation itself lives in HudCapture and is
 * changed there.
 */
package org.melmevik.vanillahud.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.class_327;
import net.minecraft.class_5348;
import net.minecraft.class_5481;

import org.melmevik.vanillahud.render.HudCapture;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Font-width redirection: routes the width returns of the font through {@link HudCapture}, which
 * holds the actual transformation.
 */
@Mixin(class_327.class)
public abstract class CaptureFontMixin {

    /**
     * MixinExtras hands the original return value in as width and appends the target's own
     * argument after it, so the parameter order must stay value first, then text.
     */
    @ModifyReturnValue(method = "method_1727(Ljava/lang/String;)I", at = @At("RETURN"))
    private int vanillahud$width(int width, String text) {
        return HudCapture.fontWidth(width, text);
    }

    @ModifyReturnValue(method = "method_27525(Lnet/minecraft/class_5348;)I", at = @At("RETURN"))
    private int vanillahud$widthText(int width, class_5348 text) {
        return HudCapture.fontWidth(width, text);
    }

    @ModifyReturnValue(method = "method_30880(Lnet/minecraft/class_5481;)I", at = @At("RETURN"))
    private int vanillahud$widthSequence(int width, class_5481 text) {
        return HudCapture.fontWidth(width, text);
    }
}
