/*
 * Applies the health hud settings to class_329's method_37298. The method is skipped when the hud
 * should not draw, and otherwise runs inside an icon transform with its blink flag filtered. A
 * boolean local inside the method is also overridden by the hud's hardcore setting.
 */
package org.melmevik.vanillahud.mixin.elements;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.minecraft.class_1657;
import net.minecraft.class_329;
import net.minecraft.class_332;

import org.melmevik.vanillahud.hud.HealthHud;
import org.melmevik.vanillahud.hud.Huds;
import org.melmevik.vanillahud.render.HudTransform;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(class_329.class)
public class GuiMixinHealth {
    @WrapMethod(method = "method_37298")
    private void vanillahud$healthAnimation(class_332 graphics, class_1657 player, int xLeft, int yLineBase, int healthRowHeight, int heartOffsetIndex, float maxHealth, int currentHealth, int oldHealth, int absorption, boolean blink, Operation<Void> original) {
        if (!Huds.INSTANCE.getHealth().shouldDraw()) return;
        HudTransform.beginIcons(graphics, Huds.INSTANCE.getHealth());
        HealthHud hud = Huds.INSTANCE.getHealth();
        // Blink passes through in vanilla mode. Otherwise it stays true only when animation is on
        // and the hud is not previewing; for example, a true blink while previewing becomes false.
        // A false blink is never turned true.
        original.call(
            graphics, player, xLeft, yLineBase, healthRowHeight, heartOffsetIndex, maxHealth, currentHealth, oldHealth, absorption,
            blink && (hud.isDrawnAsVanilla() || (!hud.getPreviewing() && hud.getAnimation()))
        );
        HudTransform.endIcons(graphics);
    }

    /**
     * Replaces the second boolean local stored in the method (ordinal 1) each time it is stored.
     * Setting 1 forces true and 2 forces false. Any other setting, like vanilla mode, keeps the
     * value the method computed.
     */
    @ModifyVariable(method = "method_37298", at = @At(value = "STORE"), ordinal = 1)
    private boolean setAlwaysHardcoreHearts(boolean isHardcore) {
        HealthHud hud = Huds.INSTANCE.getHealth();
        if (hud.isDrawnAsVanilla()) return isHardcore;
        switch (hud.getHardcoreHearts()) {
            case 1:
                return true;
            case 2:
                return false;
            default:
                return isHardcore;
        }
    }
}
