/*
 * Applies the air hud settings to class_329's method_1760 through two injections that must stay
 * paired. Just before the call to method_5748, the first injection either cancels the method (when
 * the hud should not draw) or opens an icon transform. The injection at TAIL closes that
 * transform.
 */
package org.melmevik.vanillahud.mixin.elements;

import net.minecraft.class_329;
import net.minecraft.class_332;

import org.melmevik.vanillahud.hud.Huds;
import org.melmevik.vanillahud.render.HudTransform;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_329.class)
public class GuiMixinAir {

    @Inject(method = "method_1760", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1657;method_5748()I"), cancellable = true)
    private void vanillahud$air(class_332 guiGraphics, CallbackInfo ci) {
        if (!Huds.INSTANCE.getAir().shouldDraw()) {
            ci.cancel();
            return;
        }
        HudTransform.beginIcons(guiGraphics, Huds.INSTANCE.getAir());
    }

    /**
     * The cancel above happens before beginIcons is reached, so the skipped path has no open
     * transform and needs no matching endIcons.
     */
    @Inject(method = "method_1760", at = @At("TAIL"))
    private void vanillahud$airEnd(class_332 guiGraphics, CallbackInfo ci) {
        HudTransform.endIcons(guiGraphics);
    }
}
