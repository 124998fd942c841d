/*
 * Wraps the food bar render so it is skipped or drawn inside the Hunger hud's icon transform. It
 * also pins the random values drawn during that render when the hud's animation is off.
 */
package org.melmevik.vanillahud.mixin.elements;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.minecraft.class_1657;
import net.minecraft.class_329;
import net.minecraft.class_332;

import org.melmevik.vanillahud.hud.Huds;
import org.melmevik.vanillahud.hud.HungerHud;
import org.melmevik.vanillahud.render.HudTransform;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Owns the food bar. Vanilla's random food shake is removed when the hud's
 * animation is turned off.
 */
@Mixin(class_329.class)
public class GuiMixinHunger {
    @WrapMethod(method = "method_58477")
    private void vanillahud$hunger(class_332 ctx, class_1657 player, int top, int right, Operation<Void> cached) {
        if (!Huds.INSTANCE.getHunger().shouldDraw()) return;
        HudTransform.beginIcons(ctx, Huds.INSTANCE.getHunger());
        cached.call(ctx, player, top, right);
        HudTransform.endIcons(ctx);
    }

    /**
     * Every random integer drawn inside the food bar render passes through here. Vanilla mode or
     * animation on keeps the drawn value; otherwise it becomes the constant 1, so the result no
     * longer changes from frame to frame.
     */
    @ModifyExpressionValue(method = "method_58477", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_5819;method_43048(I)I"))
    private int vanillahud$hungerShake(int input) {
        HungerHud hud = Huds.INSTANCE.getHunger();
        return hud.isDrawnAsVanilla() || hud.getAnimation() ? input : 1;
    }
}
