/*
 * Applies the closed captions hud settings to class_359's method_1957. The method is skipped when
 * the hud should not draw and otherwise runs inside HudTransform.begin and end. In vanilla mode
 * every hooked value and call passes through unchanged. Otherwise the background colour comes from
 * the hud, and both text draws are replaced by calls that take the hud's text colour and an
 * explicit shadow flag.
 */
package org.melmevik.vanillahud.mixin.elements;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_359;

import org.melmevik.vanillahud.hud.ClosedCaptionsHud;
import org.melmevik.vanillahud.hud.Huds;
import org.melmevik.vanillahud.render.HudTransform;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_359.class)
public class GuiMixinClosedCaptions {
    @WrapMethod(method = "method_1957")
    private void vanillahud$closedCaptions(class_332 graphics, Operation<Void> original) {
        ClosedCaptionsHud hud = Huds.INSTANCE.getClosedCaptions();
        if (!hud.shouldDraw()) return;
        HudTransform.begin(graphics, hud);
        original.call(graphics);
        HudTransform.end(graphics);
    }

    /**
     * Outside vanilla mode, the int returned by method_19345 is discarded and getCaptionBgArgb()
     * is used in its place.
     */
    @ModifyExpressionValue(method = "method_1957", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_315;method_19345(F)I"))
    private int vanillahud$closedCaptions$background(int original) {
        ClosedCaptionsHud hud = Huds.INSTANCE.getClosedCaptions();
        return hud.isDrawnAsVanilla() ? original : hud.getCaptionBgArgb();
    }

    /**
     * In custom mode the original call is replaced by method_51439. The hud derives the text
     * colour from the incoming colour through captionTextArgb, and getTextShadow() is passed
     * directly as the shadow argument, so no TextShadowHook push is needed here.
     */
    @WrapOperation(method = "method_1957", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_332;method_27535(Lnet/minecraft/class_327;Lnet/minecraft/class_2561;III)I"))
    private int vanillahud$closedCaptions$text(class_332 graphics, class_327 font, class_2561 text, int x, int y, int color, Operation<Integer> original) {
        ClosedCaptionsHud hud = Huds.INSTANCE.getClosedCaptions();
        if (hud.isDrawnAsVanilla()) return original.call(graphics, font, text, x, y, color);
        return graphics.method_51439(font, text, x, y, hud.captionTextArgb(color), hud.getTextShadow());
    }

    /**
     * The String draw gets the same treatment as the text draw above, through method_51433, so
     * both kinds of caption text follow one colour and shadow rule.
     */
    @WrapOperation(method = "method_1957", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_332;method_25303(Lnet/minecraft/class_327;Ljava/lang/String;III)I"))
    private int vanillahud$closedCaptions$arrow(class_332 graphics, class_327 font, String text, int x, int y, int color, Operation<Integer> original) {
        ClosedCaptionsHud hud = Huds.INSTANCE.getClosedCaptions();
        if (hud.isDrawnAsVanilla()) return original.call(graphics, font, text, x, y, color);
        return graphics.method_51433(font, text, x, y, hud.captionTextArgb(color), hud.getTextShadow());
    }
}
