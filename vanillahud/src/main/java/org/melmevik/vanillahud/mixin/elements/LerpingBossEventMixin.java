/*
 * Changes how the boss bar's shown health catches up to its target in method_5412. Unless the HUD
 * is drawn as vanilla, smooth health off returns the target at once, and smooth health on keeps
 * the interpolation but swaps its 100.0f constant for the configured lerp speed. Both injections
 * read the settings from Huds.INSTANCE on every call.
 */
package org.melmevik.vanillahud.mixin.elements;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import net.minecraft.class_1259;
import net.minecraft.class_345;

import org.melmevik.vanillahud.hud.BossBarHud;
import org.melmevik.vanillahud.hud.Huds;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_345.class)
public class LerpingBossEventMixin extends class_1259 {
    /**
     * The superclass needs this constructor call to compile; the mixin class itself is never
     * instantiated.
     */
    private LerpingBossEventMixin() {
        super(null, null, null);
    }

    /**
     * With smooth health off, returns the target health field_5774 at HEAD and skips the
     * interpolation entirely.
     */
    @Inject(method = "method_5412", at = @At("HEAD"), cancellable = true)
    private void vanillahud$instant(CallbackInfoReturnable<Float> cir) {
        BossBarHud hud = Huds.INSTANCE.getBossBar();
        // In vanilla mode or with smooth health on, the original interpolation runs unchanged.
        if (hud.isDrawnAsVanilla() || hud.getSmoothHealth()) return;
        cir.setReturnValue(this.field_5774);
    }

    /**
     * Replaces the 100.0f constant with the configured lerp speed.
     */
    @ModifyExpressionValue(method = "method_5412", at = @At(value = "CONSTANT", args = "floatValue=100.0f"))
    private float vanillahud$lerpSpeed(float original) {
        BossBarHud hud = Huds.INSTANCE.getBossBar();
        if (hud.isDrawnAsVanilla()) return original;
        return hud.getLerpSpeed();
    }
}
