/*
 * Wraps class_329's method_1754 so the experience bar hud can skip it when it should not draw.
 * Otherwise the method runs unchanged, with the given x, between HudTransform.begin and end.
 */
package org.melmevik.vanillahud.mixin.elements;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.minecraft.class_329;
import net.minecraft.class_332;

import org.melmevik.vanillahud.hud.Huds;
import org.melmevik.vanillahud.render.HudTransform;
import org.spongepowered.asm.mixin.Mixin;

@Mixin(class_329.class)
public class GuiMixinExperienceBar {

    @WrapMethod(method = "method_1754")
    private void vanillahud$xpBar(class_332 graphics, int xpBarX, Operation<Void> original) {
        if (!Huds.INSTANCE.getExperienceBar().shouldDraw()) return;
        HudTransform.begin(graphics, Huds.INSTANCE.getExperienceBar());
        original.call(graphics, xpBarX);
        HudTransform.end(graphics);
    }
}
