package org.melmevik.vanillahud.mixin.elements;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.sugar.Local;
import com.llamalad7.mixinextras.sugar.ref.LocalIntRef;

import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.melmevik.vanillahud.hud.Huds;
import org.melmevik.vanillahud.hud.StatusEffectsHud;
import org.melmevik.vanillahud.render.ForeignTransform;
import org.melmevik.vanillahud.render.HudTransform;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_329.class)
public class GuiMixinStatusEffects {
    /** Places the effects like every other element, which also lays out the box the row shifts read. */
    @WrapMethod(method = "method_1765")
    private void vanillahud$statusEffects(class_332 graphics, class_9779 deltaTracker, Operation<Void> original) {
        if (!Huds.INSTANCE.getStatusEffects().shouldDraw()) return;
        HudTransform.begin(graphics, Huds.INSTANCE.getStatusEffects());
        original.call(graphics, deltaTracker);
        HudTransform.end(graphics);
    }

    /** Probes the pose before the effects are drawn. */
    @Inject(method = "method_1765", at = @At("HEAD"))
    private void vanillahud$foreignProbe(class_332 graphics, class_9779 deltaTracker, CallbackInfo ci) {
        // Runs at HEAD, before any effect's position is computed or drawn.
        ForeignTransform.probe(graphics);
    }

    /**
     * Shifts each effect's position by the HUD's per-row offsets before vanilla draws it.
     */
    @Inject(
            method = "method_1765",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_1293;method_5591()Z"
            )
    )
    private void vanillahud$shiftEffectRow(
            class_332 graphics,
            class_9779 deltaTracker,
            CallbackInfo ci,
            @Local(name = "x") LocalIntRef x,
            @Local(name = "y") LocalIntRef y
    ) {
        // Runs once per effect at its method_5591 call; vanilla draws that effect with the x and y
        // edited here.
        StatusEffectsHud hud = Huds.INSTANCE.getStatusEffects();
        // In vanilla mode or when hidden, positions stay exactly as vanilla computed them.
        if (hud.isDrawnAsVanilla() || !hud.shouldDraw()) return;
        // Both shifts are keyed on vanilla's unshifted y
        int row = y.get();
        // The row is read first because x's shift needs the unshifted y, which the next line
        // overwrites.
        x.set(x.get() + hud.rowShiftX(row));
        y.set(row + hud.rowShiftY(row));
    }

}
