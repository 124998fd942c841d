package org.melmevik.vanillahud.mixin.elements;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.minecraft.class_266;
import net.minecraft.class_269;
import net.minecraft.class_332;
import net.minecraft.class_355;

import org.melmevik.vanillahud.hud.Huds;
import org.melmevik.vanillahud.hud.TabListHud;
import org.melmevik.vanillahud.render.HudTransform;
import org.spongepowered.asm.mixin.Mixin;

@Mixin(class_355.class)
public class GuiMixinTabList {
    @WrapMethod(method = "method_1919")
    private void vanillahud$tabList(class_332 graphics, int screenWidth, class_269 scoreboard, class_266 objective, Operation<Void> original) {
        TabListHud hud = Huds.INSTANCE.getTabList();
        // Returning early skips the whole vanilla draw, so begin and end always come as a pair.
        if (!hud.shouldDraw()) return;
        HudTransform.begin(graphics, hud);
        original.call(graphics, screenWidth, scoreboard, objective);
        HudTransform.end(graphics);
    }
}
