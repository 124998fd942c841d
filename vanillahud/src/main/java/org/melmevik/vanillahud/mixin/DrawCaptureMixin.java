/*
 * Wraps the draw context's sprite, texture, fill, clip, item and text methods so each call is
 * first offered to HudCapture, which returns true when it took the draw. Only a false result lets
 * the original draw run. The color helpers build the packed ARGB tint handed to HudCapture, taken
 * either from explicit float arguments or from the live shader color. Clip start and end are
 * always forwarded both to HudCapture and to the original, so clipping is never suppressed. The
 * text wrappers rebuild the end x the original would have returned when the draw is captured.
 */
package org.melmevik.vanillahud.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.class_1058;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5481;

import org.melmevik.vanillahud.hook.TextShadowHook;
import org.melmevik.vanillahud.render.HudCapture;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * Redirects the draw calls of the HUD's draw context into {@link HudCapture}. When a call is
 * captured, the original draw is skipped; otherwise the original runs unchanged.
 */
@Mixin(value = class_332.class, priority = 1500)
public abstract class DrawCaptureMixin {

    @Unique
    private class_332 vanillahud$self() {
        return (class_332) (Object) this;
    }

    /**
     * Scales each 0..1 component by 255, truncates toward zero and packs A, R, G, B from high byte
     * to low; no clamping is done. For example r=1, g=0.5, b=0, a=1 gives 0xFFFF7F00, because
     * 0.5*255 truncates to 127.
     */
    @Unique
    private static int vanillahud$argb(float r, float g, float b, float a) {
        return (int) (a * 255.0f) << 24 | (int) (r * 255.0f) << 16 | (int) (g * 255.0f) << 8 | (int) (b * 255.0f);
    }

    /** Live base tint for element drawers that need the exact shader state at draw time. */
    @Unique
    private static int vanillahud$tint() {
        // Read at the moment of the call, so a tint set on the shader just before an untinted draw
        // is still carried into the capture.
        float[] c = RenderSystem.getShaderColor();
        return vanillahud$argb(c[0], c[1], c[2], c[3]);
    }

    @WrapMethod(method = "method_52710(Lnet/minecraft/class_1058;IIIII)V")
    private void vanillahud$sprite(class_1058 sprite, int x, int y, int z, int width, int height,
            Operation<Void> original) {
        // The capturing flag is checked first, so HudCapture.sprite is not called at all outside a
        // capture and the original draws unchanged.
        if (!HudCapture.INSTANCE.getCapturing() || !HudCapture.sprite(vanillahud$self(), sprite, x, y, width, height, vanillahud$tint()))
            original.call(sprite, x, y, z, width, height);
    }

    @WrapMethod(method = "method_52711(Lnet/minecraft/class_1058;IIIIIIIII)V")
    private void vanillahud$spritePart(class_1058 sprite, int textureWidth, int textureHeight, int u, int v, int x,
            int y, int z, int width, int height, Operation<Void> original) {
        // The same width and height serve both as the region size within the texture and as the
        // on-screen size, and the screen position is passed after the region.
        if (!HudCapture.INSTANCE.getCapturing() || !HudCapture.sprite(
                vanillahud$self(),
                sprite,
                textureWidth,
                textureHeight,
                u,
                v,
                width,
                height,
                x,
                y,
                width,
                height,
                vanillahud$tint()))
            original.call(sprite, textureWidth, textureHeight, u, v, x, y, z, width, height);
    }

    @WrapMethod(method = "method_25298(IIIIILnet/minecraft/class_1058;)V")
    private void vanillahud$atlasSprite(int x, int y, int z, int width, int height, class_1058 sprite,
            Operation<Void> original) {
        if (!HudCapture.INSTANCE.getCapturing() || !HudCapture.sprite(vanillahud$self(), sprite, x, y, width, height, vanillahud$tint()))
            original.call(x, y, z, width, height, sprite);
    }

    @WrapMethod(method = "method_48465(IIIIILnet/minecraft/class_1058;FFFF)V")
    private void vanillahud$atlasSpriteTinted(int x, int y, int z, int width, int height, class_1058 sprite,
            float red, float green, float blue, float alpha, Operation<Void> original) {
        // The tinted overload takes its color from the call's own arguments instead of the shader
        // state.
        if (!HudCapture.INSTANCE.getCapturing() || !HudCapture.sprite(vanillahud$self(), sprite, x, y, width, height, vanillahud$argb(red, green, blue, alpha)))
            original.call(x, y, z, width, height, sprite, red, green, blue, alpha);
    }

    @WrapMethod(method = "method_25295(Lnet/minecraft/class_2960;IIIIIFFFF)V")
    private void vanillahud$texture(class_2960 texture, int x0, int x1, int y0, int y1, int z, float u0, float u1,
            float v0, float v1, Operation<Void> original) {
        if (!HudCapture.INSTANCE.getCapturing() || !HudCapture.texture(
                vanillahud$self(),
                texture,
                x0,
                x1,
                y0,
                y1,
                u0,
                u1,
                v0,
                v1,
                vanillahud$tint()))
            original.call(texture, x0, x1, y0, y1, z, u0, u1, v0, v1);
    }

    @WrapMethod(method = "method_48466(Lnet/minecraft/class_2960;IIIIIFFFFFFFF)V")
    private void vanillahud$textureTinted(class_2960 texture, int x0, int x1, int y0, int y1, int z, float u0,
            float u1, float v0, float v1, float red, float green, float blue, float alpha, Operation<Void> original) {
        if (!HudCapture.INSTANCE.getCapturing() || !HudCapture.texture(
                vanillahud$self(),
                texture,
                x0,
                x1,
                y0,
                y1,
                u0,
                u1,
                v0,
                v1,
                vanillahud$argb(red, green, blue, alpha)))
            original.call(texture, x0, x1, y0, y1, z, u0, u1, v0, v1, red, green, blue, alpha);
    }

    @WrapMethod(method = "method_48196(Lnet/minecraft/class_1921;IIIIII)V")
    private void vanillahud$fill(class_1921 renderType, int x0, int y0, int x1, int y1, int z, int color,
            Operation<Void> original) {
        // Only the two render types compared here are offered to HudCapture; any other type always
        // draws normally. There is no capturing check, so whether the fill is taken rests entirely
        // on HudCapture.fill's result.
        if ((renderType != class_1921.method_51784() && renderType != class_1921.method_51785())
                || !HudCapture.fill(vanillahud$self(), x0, y0, x1, y1, color))
            original.call(renderType, x0, y0, x1, y1, z, color);
    }

    @WrapMethod(method = "method_44379")
    private void vanillahud$clipStart(int x0, int y0, int x1, int y1, Operation<Void> original) {
        // HudCapture records the clip region before the original applies it, keeping both sides in
        // step.
        HudCapture.clipStart(vanillahud$self(), x0, y0, x1, y1);
        original.call(x0, y0, x1, y1);
    }

    @WrapMethod(method = "method_44380")
    private void vanillahud$clipEnd(Operation<Void> original) {
        // The same order as clip start: HudCapture is told first, then the original always ends
        // the clip.
        HudCapture.clipEnd();
        original.call();
    }

    @WrapMethod(method = "method_51425(Lnet/minecraft/class_1309;Lnet/minecraft/class_1937;Lnet/minecraft/class_1799;IIII)V")
    private void vanillahud$item(class_1309 entity, class_1937 level, class_1799 stack, int x, int y, int seed, int depth,
            Operation<Void> original) {
        // No capturing check either; HudCapture.item alone decides whether the item draw is
        // skipped.
        if (!HudCapture.item(vanillahud$self(), stack, x, y))
            original.call(entity, level, stack, x, y, seed, depth);
    }

    @WrapMethod(method = "method_51433(Lnet/minecraft/class_327;Ljava/lang/String;IIIZ)I")
    private int vanillahud$string(class_327 font, String text, int x, int y, int color, boolean shadowed,
            Operation<Integer> original) {
        // The hook may change the shadow flag for the capture, while a fallback original draw
        // still gets the caller's own shadowed value.
        boolean captureShadow = TextShadowHook.apply(shadowed);
        // A null string is never offered to HudCapture and goes straight to the original.
        if (text == null || !HudCapture.text(vanillahud$self(), text, x, y, color, captureShadow))
            return original.call(font, text, x, y, color, shadowed);
        int width = HudCapture.getTextWidth();
        // A negative captured width means none was recorded, so the font measures the text
        // instead; a shadow adds one pixel. For example, x=10, captured width 20 and shadow give
        // 31.
        return x + (width >= 0 ? width : font.method_1727(text)) + (captureShadow ? 1 : 0);
    }

    @WrapMethod(method = "method_51430(Lnet/minecraft/class_327;Lnet/minecraft/class_5481;IIIZ)I")
    private int vanillahud$sequence(class_327 font, class_5481 text, int x, int y, int color, boolean shadowed,
            Operation<Integer> original) {
        boolean captureShadow = TextShadowHook.apply(shadowed);
        if (!HudCapture.text(vanillahud$self(), text, x, y, color, captureShadow))
            return original.call(font, text, x, y, color, shadowed);
        // This path always measures with the font and has no null check before HudCapture.text.
        return x + font.method_30880(text) + (captureShadow ? 1 : 0);
    }

}
