package org.melmevik.vanillahud.mixin.elements;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.melmevik.vanillahud.hud.Huds;
import org.melmevik.vanillahud.render.HudTransform;
import org.spongepowered.asm.mixin.Mixin;

@Mixin(class_329.class)
public class GuiMixinExperienceLevel {

    @WrapMethod(method = "method_56136")
    private void vanillahud$xpLevel(class_332 graphics, class_9779 delta, Operation<Void> original) {
        if (!Huds.INSTANCE.getExperienceLevel().shouldDraw()) return;
        // Uses the text variant of the transform. endText needs the HUD as well, so both calls
        // must receive the same instance.
        HudTransform.beginText(graphics, Huds.INSTANCE.getExperienceLevel());
        original.call(graphics, delta);
        HudTransform.endText(graphics, Huds.INSTANCE.getExperienceLevel());
    }
}
