/*
 * Wraps the mount hearts render with the Hunger hud's visibility check and icon transform, so
 * hiding or moving the food bar does the same to the mount hearts.
 */
package org.melmevik.vanillahud.mixin.elements;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.minecraft.class_329;
import net.minecraft.class_332;

import org.melmevik.vanillahud.hud.Huds;
import org.melmevik.vanillahud.render.HudTransform;
import org.spongepowered.asm.mixin.Mixin;

/**
 * Mount hearts take the place of the food bar, so they follow the Hunger hud.
 */
@Mixin(class_329.class)
public class GuiMixinMountHealth {
    @WrapMethod(method = "method_1741")
    private void vanillahud$mount(class_332 ctx, Operation<Void> cached) {
        // Returning before beginIcons leaves no transform open, so each begin stays paired with
        // its end.
        if (!Huds.INSTANCE.getHunger().shouldDraw()) return;
        HudTransform.beginIcons(ctx, Huds.INSTANCE.getHunger());
        cached.call(ctx);
        HudTransform.endIcons(ctx);
    }
}
