/*
 * Wraps the static method_58478 of class_329 so the armor hud controls it. Nothing is drawn when
 * the hud should not draw. Otherwise the original runs with unchanged arguments between
 * HudTransform.beginIcons and endIcons, so its icons take the hud's transform.
 */
package org.melmevik.vanillahud.mixin.elements;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.minecraft.class_1657;
import net.minecraft.class_329;
import net.minecraft.class_332;

import org.melmevik.vanillahud.hud.Huds;
import org.melmevik.vanillahud.render.HudTransform;
import org.spongepowered.asm.mixin.Mixin;

@Mixin(class_329.class)
public class GuiMixinArmor {
    @WrapMethod(method = "method_58478")
    private static void vanillahud$armor(class_332 graphics, class_1657 player, int yLineBase, int numHealthRows, int healthRowHeight, int xLeft, Operation<Void> original) {
        if (!Huds.INSTANCE.getArmor().shouldDraw()) return;
        HudTransform.beginIcons(graphics, Huds.INSTANCE.getArmor());
        original.call(graphics, player, yLineBase, numHealthRows, healthRowHeight, xLeft);
        HudTransform.endIcons(graphics);
    }
}
