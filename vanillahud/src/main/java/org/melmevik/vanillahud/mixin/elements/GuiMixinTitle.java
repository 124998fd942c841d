/*
 * Customises how this GUI class draws the title and subtitle. The whole vanilla render method runs
 * inside TitlePass.draw, and the two text wrappers skip whichever line does not belong to the
 * current TitlePass. After each vanilla scale call, an extra scale is multiplied on and can then
 * shrink further so wide text fits the GUI width. Each text draw can then get an opaque colour, a
 * backdrop and a pushed shadow setting. Every hook falls back to vanilla behaviour when its HUD
 * reports isDrawnAsVanilla.
 */
package org.melmevik.vanillahud.mixin.elements;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.melmevik.vanillahud.hook.TextShadowHook;
import org.melmevik.vanillahud.hud.Huds;
import org.melmevik.vanillahud.hud.SubtitleHud;
import org.melmevik.vanillahud.hud.TitleHud;
import org.melmevik.vanillahud.render.TextBackdrop;
import org.melmevik.vanillahud.render.TitlePass;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_329.class)
public class GuiMixinTitle {
    /**
     * Title text that autoScale measures.
     */
    @Shadow
    private class_2561 field_2016;

    /**
     * Subtitle text that autoScale measures.
     */
    @Shadow
    private class_2561 field_2039;

    @WrapMethod(method = "method_55801")
    private void vanillahud$title(class_332 guiGraphics, class_9779 deltaTracker, Operation<Void> original) {
        // The text wrappers below read TitlePass.getCurrent(), so what they draw depends on the
        // pass that TitlePass sets while this lambda runs the original method.
        TitlePass.draw(guiGraphics, () -> original.call(guiGraphics, deltaTracker));
    }

    @Inject(method = "method_55801", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_4587;method_22905(FFF)V", ordinal = 0, shift = At.Shift.AFTER))
    private void vanillahud$titleScale(class_332 guiGraphics, class_9779 deltaTracker, CallbackInfo ci) {
        TitleHud hud = Huds.INSTANCE.getTitle();
        if (hud.isDrawnAsVanilla()) return;
        float scale = hud.getTitleScale();
        // Multiplied onto the transform the first vanilla scale call just set. For example, a
        // setting of 6 multiplies by 1.5, and a setting of 4 gives 1, which customScale skips.
        vanillahud$customScale(guiGraphics, scale / 4f);
        vanillahud$autoScale(guiGraphics, this.field_2016, scale, hud.getAutoTitleScale());
    }

    @Inject(method = "method_55801", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_4587;method_22905(FFF)V", ordinal = 1, shift = At.Shift.AFTER))
    private void vanillahud$subtitleScale(class_332 guiGraphics, class_9779 deltaTracker, CallbackInfo ci) {
        SubtitleHud hud = Huds.INSTANCE.getSubtitle();
        if (hud.isDrawnAsVanilla()) return;
        float scale = hud.getSubtitleScale();
        // Same idea as the title, but divided by 2: a setting of 3 multiplies by 1.5.
        vanillahud$customScale(guiGraphics, scale / 2f);
        vanillahud$autoScale(guiGraphics, this.field_2039, scale, hud.getAutoTitleScale());
    }

    @WrapOperation(method = "method_55801", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_332;method_60649(Lnet/minecraft/class_327;Lnet/minecraft/class_2561;IIII)I", ordinal = 0))
    private int vanillahud$titleText(class_332 guiGraphics, class_327 font, class_2561 text, int x, int y, int width, int color, Operation<Integer> original) {
        // Skipped while the pass for the subtitle is drawing
        if (TitlePass.getCurrent() == TitlePass.SUBTITLE) return 0;
        TitleHud hud = Huds.INSTANCE.getTitle();
        if (hud.isDrawnAsVanilla()) return original.call(guiGraphics, font, text, x, y, width, color);
        // Forcing the alpha byte to 0xFF draws the text fully opaque however far the fade has
        // gone.
        if (hud.getInstantFade()) color |= 0xFF000000;
        // Drawn before the text so the backdrop sits underneath it; 9 is the height passed for one
        // text line.
        TextBackdrop.draw(guiGraphics, hud, x, y, width, 9, color);
        TextShadowHook.push(hud.getTextShadow());
        // The finally block pops the shadow setting even if the draw throws, so TextShadowHook's
        // stack stays balanced.
        try {
            return original.call(guiGraphics, font, text, x, y, width, color);
        } finally {
            TextShadowHook.pop();
        }
    }

    @WrapOperation(method = "method_55801", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_332;method_60649(Lnet/minecraft/class_327;Lnet/minecraft/class_2561;IIII)I", ordinal = 1))
    private int vanillahud$subtitleText(class_332 guiGraphics, class_327 font, class_2561 text, int x, int y, int width, int color, Operation<Integer> original) {
        // Skipped while the pass for the title is drawing
        if (TitlePass.getCurrent() == TitlePass.TITLE) return 0;
        SubtitleHud hud = Huds.INSTANCE.getSubtitle();
        if (hud.isDrawnAsVanilla()) return original.call(guiGraphics, font, text, x, y, width, color);
        if (hud.getInstantFade()) color |= 0xFF000000;
        // The backdrop is drawn first so it sits below the subtitle text.
        TextBackdrop.draw(guiGraphics, hud, x, y, width, 9, color);
        TextShadowHook.push(hud.getTextShadow());
        try {
            return original.call(guiGraphics, font, text, x, y, width, color);
        } finally {
            TextShadowHook.pop();
        }
    }

    @Unique
    private void vanillahud$customScale(class_332 guiGraphics, float scale) {
        if (scale == 1f) return;
        guiGraphics.method_51448().method_22905(scale, scale, 1f);
    }

    @Unique
    private void vanillahud$autoScale(class_332 guiGraphics, class_2561 text, float drawScale, boolean enabled) {
        if (!enabled) return;
        if (!vanillahud$isNormalTitle(text)) return;
        // Measured with the unscaled setting (drawScale), not the divided factor. For example, a
        // font width of 100 times 4 gives 400, plus a 50 px margin gives 450.
        float scaledWidth = class_310.method_1551().field_1772.method_27525(text) * drawScale;
        float width = scaledWidth + 50f;
        if (width <= guiGraphics.method_51421()) return;
        // With 450 needed and a GUI width of 360, fitScale is 0.8, multiplied onto the current
        // transform.
        float fitScale = guiGraphics.method_51421() / width;
        guiGraphics.method_51448().method_22905(fitScale, fitScale, 1f);
    }

    @Unique
    private boolean vanillahud$isNormalTitle(class_2561 text) {
        String string = text.getString();
        if (string.isEmpty()) return true;
        char first = string.charAt(0);
        // A first character in the Unicode Private Use Area, U+E000 to U+F8FF, marks the text as
        // an icon.
        boolean isCustomIcon = first >= '\uE000' && first <= '\uF8FF';
        return !isCustomIcon || string.length() > 2;
    }
}
