/*
 * Applies the held item tooltip hud settings to class_329's method_1749. The method is skipped
 * when the hud should not draw and otherwise runs inside HudTransform.begin and end. The first and
 * second reads of field_2040 are rewritten separately by ordinal, so fade-out and instant fade act
 * on different uses of the same field. Unless in vanilla mode, the text draw also gets a backdrop
 * and the hud's shadow.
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

import org.objectweb.asm.Opcodes;
import org.melmevik.vanillahud.hook.TextShadowHook;
import org.melmevik.vanillahud.hud.HeldItemTooltipHud;
import org.melmevik.vanillahud.hud.Huds;
import org.melmevik.vanillahud.render.HudTransform;
import org.melmevik.vanillahud.render.TextBackdrop;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_329.class)
public class GuiMixinHeldItemTooltip {

    @WrapMethod(method = "method_1749")
    private void vanillahud$itemName(class_332 guiGraphics, Operation<Void> original) {
        if (!Huds.INSTANCE.getHeldItemTooltip().shouldDraw()) return;
        HudTransform.begin(guiGraphics, Huds.INSTANCE.getHeldItemTooltip());
        original.call(guiGraphics);
        HudTransform.end(guiGraphics);
    }

    /**
     * Only the first read is replaced. Outside vanilla mode with fade-out off, it becomes
     * Integer.MAX_VALUE, so any check against it sees the largest int instead of the real count.
     */
    @ModifyExpressionValue(method = "method_1749",
        at = @At(value = "FIELD", target = "Lnet/minecraft/class_329;field_2040:I", ordinal = 0, opcode = Opcodes.GETFIELD))
    private int vanillahud$gateTimer(int original) {
        HeldItemTooltipHud hud = Huds.INSTANCE.getHeldItemTooltip();
        return (hud.isDrawnAsVanilla() || hud.getFadeOut()) ? original : Integer.MAX_VALUE;
    }

    /**
     * The second read keeps its real value only in vanilla mode, or when fade-out is on and
     * instant fade is off. For example, with fade-out and instant fade both on, this read yields
     * Integer.MAX_VALUE while the first read still keeps its real value.
     */
    @ModifyExpressionValue(method = "method_1749",
        at = @At(value = "FIELD", target = "Lnet/minecraft/class_329;field_2040:I", ordinal = 1, opcode = Opcodes.GETFIELD))
    private int vanillahud$alphaTimer(int original) {
        HeldItemTooltipHud hud = Huds.INSTANCE.getHeldItemTooltip();
        return (hud.isDrawnAsVanilla() || (hud.getFadeOut() && !hud.getInstantFade())) ? original : Integer.MAX_VALUE;
    }

    @WrapOperation(method = "method_1749", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_332;method_60649(Lnet/minecraft/class_327;Lnet/minecraft/class_2561;IIII)I"))
    private int vanillahud$itemNameText(class_332 graphics, class_327 font, class_2561 text, int x, int y, int width, int color, Operation<Integer> original) {
        HeldItemTooltipHud hud = Huds.INSTANCE.getHeldItemTooltip();
        if (hud.isDrawnAsVanilla()) return original.call(graphics, font, text, x, y, width, color);
        // Unlike the other text hooks in these mixins, the shadow is pushed before the backdrop
        // draw, so the backdrop also runs with the setting active. The finally block pops it on
        // both the normal and the throwing path.
        TextShadowHook.push(hud.getTextShadow());
        try {
            TextBackdrop.draw(graphics, hud, x, y, width, 9, color);
            return original.call(graphics, font, text, x, y, width, color);
        } finally {
            TextShadowHook.pop();
        }
    }
}
