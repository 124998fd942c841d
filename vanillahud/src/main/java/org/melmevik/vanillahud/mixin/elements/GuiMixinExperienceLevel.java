/*
 * Hooks the game's experience-level drawing method so the experience-level HUD can hide it, move
 * it and restyle it. The whole method is skipped when the HUD should not draw. Otherwise it runs
 * between HudTransform.beginText and endText. Inside it, the first five string draws are
 * intercepted: the four outline draws run only in vanilla mode, and the fifth, the number, is
 * drawn in the HUD's colour and shadow setting unless vanilla mode is on.
 */
package org.melmevik.vanillahud.mixin.elements;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.class_327;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.melmevik.vanillahud.hook.TextShadowHook;
import org.melmevik.vanillahud.hud.ExperienceLevelHud;
import org.melmevik.vanillahud.hud.Huds;
import org.melmevik.vanillahud.render.HudTransform;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_329.class)
public class GuiMixinExperienceLevel {

    @WrapMethod(method = "method_56136")
    private void vanillahud$xpLevel(class_332 graphics, class_9779 delta, Operation<Void> original) {
        // Returning here skips the whole level draw, and because beginText has not run yet, no
        // endText is owed.
        if (!Huds.INSTANCE.getExperienceLevel().shouldDraw()) return;
        // Uses the text variant of the transform. endText needs the HUD as well, so both calls
        // must receive the same instance.
        HudTransform.beginText(graphics, Huds.INSTANCE.getExperienceLevel());
        original.call(graphics, delta);
        HudTransform.endText(graphics, Huds.INSTANCE.getExperienceLevel());
    }

    /** The game's four outline draws are the level's full shadow, which the capture draws from its style. */
    @WrapOperation(method = "method_56136", at = {
            @At(value = "INVOKE", target = "Lnet/minecraft/class_332;method_51433(Lnet/minecraft/class_327;Ljava/lang/String;IIIZ)I", ordinal = 0),
            @At(value = "INVOKE", target = "Lnet/minecraft/class_332;method_51433(Lnet/minecraft/class_327;Ljava/lang/String;IIIZ)I", ordinal = 1),
            @At(value = "INVOKE", target = "Lnet/minecraft/class_332;method_51433(Lnet/minecraft/class_327;Ljava/lang/String;IIIZ)I", ordinal = 2),
            @At(value = "INVOKE", target = "Lnet/minecraft/class_332;method_51433(Lnet/minecraft/class_327;Ljava/lang/String;IIIZ)I", ordinal = 3)})
    private int vanillahud$xpLevel$outline(class_332 graphics, class_327 font, String text, int x, int y, int color, boolean shadow, Operation<Integer> original) {
        // When the level is not drawn as vanilla, the outline draw is dropped and the start x is
        // returned as the call's int result.
        return Huds.INSTANCE.getExperienceLevel().isDrawnAsVanilla() ? original.call(graphics, font, text, x, y, color, shadow) : x;
    }

    /** The number, in the level's colour and with its shadow. */
    @WrapOperation(method = "method_56136", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_332;method_51433(Lnet/minecraft/class_327;Ljava/lang/String;IIIZ)I", ordinal = 4))
    private int vanillahud$xpLevel$number(class_332 graphics, class_327 font, String text, int x, int y, int color, boolean shadow, Operation<Integer> original) {
        ExperienceLevelHud hud = Huds.INSTANCE.getExperienceLevel();
        if (hud.isDrawnAsVanilla()) return original.call(graphics, font, text, x, y, color, shadow);
        // The shadow flag is pushed before the draw and popped in finally, so an exception thrown
        // by the draw cannot leave the flag on the hook for later text.
        TextShadowHook.push(hud.getShowShadow());
        try {
            // Only the colour argument is replaced, and the passed shadow boolean is kept as it
            // is, since the HUD's shadow choice goes through TextShadowHook instead.
            return original.call(graphics, font, text, x, y, hud.levelColor(color), shadow);
        } finally {
            TextShadowHook.pop();
        }
    }
}
