/*
 * Runs class_329's method_55800 according to the action bar hud settings. The method is skipped
 * when the hud should not draw and otherwise runs inside HudTransform.begin and end. Inside it,
 * the boolean field field_2038 is masked by the rainbow timer option. Unless the hud is in vanilla
 * mode, the text draw also gets a backdrop and the hud's text shadow.
 */
package org.melmevik.vanillahud.mixin.elements;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.objectweb.asm.Opcodes;
import org.melmevik.vanillahud.hook.TextShadowHook;
import org.melmevik.vanillahud.hud.ActionBarHud;
import org.melmevik.vanillahud.hud.Huds;
import org.melmevik.vanillahud.render.HudTransform;
import org.melmevik.vanillahud.render.TextBackdrop;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_329.class)
public class GuiMixinActionBar {
    @WrapMethod(method = "method_55800")
    private void vanillahud$actionBar(class_332 graphics, class_9779 deltaTracker, Operation<Void> original) {
        if (!Huds.INSTANCE.getActionBar().shouldDraw()) return;
        HudTransform.begin(graphics, Huds.INSTANCE.getActionBar());
        original.call(graphics, deltaTracker);
        HudTransform.end(graphics);
    }

    /**
     * A false original always stays false. A true original survives only in vanilla mode or when
     * the rainbow timer option is on. For example, true in custom mode with the option off becomes
     * false.
     */
    @ModifyExpressionValue(method = "method_55800",
        at = @At(value = "FIELD", target = "Lnet/minecraft/class_329;field_2038:Z", opcode = Opcodes.GETFIELD))
    private boolean vanillahud$actionBar$rainbowTimer(boolean original) {
        ActionBarHud hud = Huds.INSTANCE.getActionBar();
        return original && (hud.isDrawnAsVanilla() || hud.getRainbowTimer());
    }

    /**
     * The backdrop uses the width argument the original call already received and a fixed height
     * of 9. It is drawn before the text so that it sits underneath.
     */
    @WrapOperation(method = "method_55800", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_332;method_60649(Lnet/minecraft/class_327;Lnet/minecraft/class_2561;IIII)I"))
    private int vanillahud$actionBarText(class_332 graphics, class_327 font, class_2561 text, int x, int y, int width, int color, Operation<Integer> original) {
        ActionBarHud hud = Huds.INSTANCE.getActionBar();
        if (hud.isDrawnAsVanilla()) return original.call(graphics, font, text, x, y, width, color);
        TextBackdrop.draw(graphics, hud, x, y, width, 9, color);
        // Push and pop are paired through finally, so a draw that throws cannot leave this shadow
        // setting active for later text.
        TextShadowHook.push(hud.getTextShadow());
        try {
            return original.call(graphics, font, text, x, y, width, color);
        } finally {
            TextShadowHook.pop();
        }
    }
}
