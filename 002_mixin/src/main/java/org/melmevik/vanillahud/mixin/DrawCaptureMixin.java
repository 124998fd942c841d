package org.melmevik.vanillahud.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.class_1058;
import net.minecraft.class_10799;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5481;
import net.minecraft.class_8690;

import org.melmevik.vanillahud.hook.TextShadowHook;
import org.melmevik.vanillahud.render.HeldTooltipBounds;
import org.melmevik.vanillahud.render.HudCapture;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * Routes the GUI draw calls through the HUD capture, which may take over a draw instead of letting it
 * render directly.
 */
@Mixin(value = class_332.class, priority = 1500)
public abstract class DrawCaptureMixin {

    /**
     * Looks up the scaling set for this sprite through the client instance. Called only after the
     * cheaper pipeline and capturing checks have passed.
     */
    @Unique
    private static class_8690 getSpriteScaling(class_1058 sprite) {
        return class_310.method_1551().method_52699().method_52714(sprite);
    }

    @Unique
    private class_332 vanillahud$self() {
        // The mixin class is not declared a subtype of class_332, so the cast has to go through
        // Object. At runtime `this` is the class_332 instance being drawn on.
        return (class_332) (Object) this;
    }

    /**
     * Sprite atlas draw, captured only while capturing and only for sprites of the one scaling type
     * checked below.
     */
    @WrapMethod(method = "method_52710(Lcom/mojang/blaze3d/pipeline/RenderPipeline;Lnet/minecraft/class_1058;IIIII)V")
    private void vanillahud$sprite(RenderPipeline pipeline, class_1058 sprite, int x, int y, int width, int height,
                          int color, Operation<Void> original) {
        // The checks short-circuit, so the scaling lookup only runs when a capture is actually
        // possible.
        if (pipeline == class_10799.field_56883 && HudCapture.INSTANCE.getCapturing()
                && getSpriteScaling(sprite) instanceof class_8690.class_8693) {
            // A false return means the capture declined the draw, and the call falls through to
            // the original.
            if (HudCapture.sprite(vanillahud$self(), sprite, x, y, width, height, color)) return;
        }
        original.call(pipeline, sprite, x, y, width, height, color);
    }

    /** Partial sprite draw from a region of the sprite. */
    @WrapMethod(method = "method_52711(Lcom/mojang/blaze3d/pipeline/RenderPipeline;Lnet/minecraft/class_1058;IIIIIIIII)V")
    private void vanillahud$spritePart(RenderPipeline pipeline, class_1058 sprite, int textureWidth, int textureHeight, int u, int v,
                              int x, int y, int width, int height, int color, Operation<Void> original) {
        // Unlike the full sprite draw, this one has no capturing or scaling check here. The
        // capture gets width and height twice, once as the region size and once as the destination
        // size.
        if (pipeline == class_10799.field_56883
                && HudCapture.sprite(vanillahud$self(), sprite, textureWidth, textureHeight, u, v, width, height, x, y, width, height, color)) {
            return;
        }
        original.call(pipeline, sprite, textureWidth, textureHeight, u, v, x, y, width, height, color);
    }

    /** Plain texture draw. */
    @WrapMethod(method = "method_25295(Lcom/mojang/blaze3d/pipeline/RenderPipeline;Lnet/minecraft/class_2960;IIIIFFFFI)V")
    private void vanillahud$texture(RenderPipeline pipeline, class_2960 texture, int x0, int x1, int y0, int y1, float u0, float u1, float v0, float v1,
                           int color, Operation<Void> original) {
        // Only draws on field_56883 are offered to the capture. Every other pipeline renders
        // unchanged.
        if (pipeline == class_10799.field_56883
                && HudCapture.texture(vanillahud$self(), texture, x0, x1, y0, y1, u0, u1, v0, v1, color)) {
            return;
        }
        original.call(pipeline, texture, x0, x1, y0, y1, u0, u1, v0, v1, color);
    }

    /**
     * 9-slice sprite draw. The sprite is exposed to the capture for the duration of the call so the inner
     * draws can be recognised as parts of it.
     */
    @WrapMethod(method = "method_52713(Lcom/mojang/blaze3d/pipeline/RenderPipeline;Lnet/minecraft/class_1058;Lnet/minecraft/class_8690$class_8691;IIIII)V")
    private void vanillahud$nineSlice(RenderPipeline pipeline, class_1058 sprite, class_8690.class_8691 scaling,
                             int x, int y, int width, int height, int color, Operation<Void> original) {
        // Set before the inner draws and cleared in finally, so a throwing draw cannot leave a
        // stale sprite for later draws to match against.
        HudCapture.nineSlice = sprite;
        try {
            original.call(pipeline, sprite, scaling, x, y, width, height, color);
        } finally {
            HudCapture.nineSlice = null;
        }
    }

    /**
     * Tooltip bounds are recorded for every fill, whatever the pipeline, and before the capture
     * can take the draw. That way recorded bounds still include fills the capture consumes.
     */
    @WrapMethod(method = "method_48196(Lcom/mojang/blaze3d/pipeline/RenderPipeline;IIIII)V")
    private void vanillahud$fill(RenderPipeline pipeline, int x0, int y0, int x1, int y1, int color, Operation<Void> original) {
        if (HeldTooltipBounds.recording) HeldTooltipBounds.fill(vanillahud$self(), x0, y0, x1, y1, color);
        // Only fills on field_56879 can be taken over by the capture.
        if (pipeline == class_10799.field_56879 && HudCapture.fill(vanillahud$self(), x0, y0, x1, y1, color)) return;
        original.call(pipeline, x0, y0, x1, y1, color);
    }

    /**
     * The capture is told about the clip before it takes effect. The clip itself is always
     * applied.
     */
    @WrapMethod(method = "method_44379")
    private void vanillahud$clipStart(int x0, int y0, int x1, int y1, Operation<Void> original) {
        HudCapture.clipStart(vanillahud$self(), x0, y0, x1, y1);
        original.call(x0, y0, x1, y1);
    }

    /**
     * The capture leaves the clip before the original ends it, keeping its clip tracking in step
     * with the real clip stack.
     */
    @WrapMethod(method = "method_44380")
    private void vanillahud$clipEnd(Operation<Void> original) {
        HudCapture.clipEnd();
        original.call();
    }

    @WrapMethod(method = "method_51425(Lnet/minecraft/class_1309;Lnet/minecraft/class_1937;Lnet/minecraft/class_1799;III)V")
    private void vanillahud$item(class_1309 entity, class_1937 level, class_1799 stack, int x, int y, int seed, Operation<Void> original) {
        // A true return means the capture handled the item, and the vanilla item render is
        // skipped.
        if (HudCapture.item(vanillahud$self(), stack, x, y)) return;
        original.call(entity, level, stack, x, y, seed);
    }

    @WrapMethod(method = "method_51433(Lnet/minecraft/class_327;Ljava/lang/String;IIIZ)V")
    private void vanillahud$string(class_327 font, String text, int x, int y, int color, boolean shadow, Operation<Void> original) {
        // A null string skips both the width measurement and the capture and goes straight to the
        // original.
        if (text != null && HeldTooltipBounds.recording)
            HeldTooltipBounds.text(vanillahud$self(), x, y, font.method_1727(text), color);
        // The capture sees the shadow flag after TextShadowHook.apply. The original draw still
        // gets the flag it was called with.
        if (text != null && HudCapture.text(vanillahud$self(), text, x, y, color, TextShadowHook.apply(shadow))) return;
        original.call(font, text, x, y, color, shadow);
    }

    @WrapMethod(method = "method_51430(Lnet/minecraft/class_327;Lnet/minecraft/class_5481;IIIZ)V")
    private void vanillahud$sequence(class_327 font, class_5481 text, int x, int y, int color, boolean shadow, Operation<Void> original) {
        // This variant has no null check, unlike the String variant above.
        if (HeldTooltipBounds.recording)
            HeldTooltipBounds.text(vanillahud$self(), x, y, font.method_30880(text), color);
        if (HudCapture.text(vanillahud$self(), text, x, y, color, TextShadowHook.apply(shadow))) return;
        original.call(font, text, x, y, color, shadow);
    }
}
