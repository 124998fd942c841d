package org.melmevik.vanillahud.mixin;

import net.minecraft.class_757;

import org.melmevik.vanillahud.render.HudCapture;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Swaps the captured elements at the start of {@code method_3192}, before the frame is prepared.
 */
@Mixin(class_757.class)
public class CaptureSwapMixin {
    /**
     * At HEAD, the swap precedes all of method_3192's own work for this call.
     */
    @Inject(method = "method_3192", at = @At("HEAD"))
    private void vanillahud$swapCaptures(CallbackInfo ci) {
        HudCapture.swapBeforePrepare();
    }
}
