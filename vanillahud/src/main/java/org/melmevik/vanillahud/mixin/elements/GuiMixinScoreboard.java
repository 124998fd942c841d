/*
 * Reshapes the sidebar scoreboard: the whole render is wrapped in the hud transform, and a head
 * hook on method_1757 resets per-render state, refreshes the hud and may cancel the draw. Inside
 * method_55440 the first fill (the title) records the sidebar's top edge and, with an image
 * backdrop, its bounds. The second fill (the body) then reads that state to span the image, the
 * solid fills and the border ring over title and body together. Integer.MIN_VALUE in
 * vanillahud$scoreboardTop means no title fill has been seen since the last reset.
 */
package org.melmevik.vanillahud.mixin.elements;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_266;
import net.minecraft.class_327;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9020;
import net.minecraft.class_9022;
import net.minecraft.class_9025;
import net.minecraft.class_9779;

import org.melmevik.vanillahud.hud.Huds;
import org.melmevik.vanillahud.hud.ScoreboardHud;
import org.melmevik.vanillahud.render.HudCapture;
import org.melmevik.vanillahud.render.HudTransform;
import org.melmevik.vanillahud.render.ScoreboardBackground;
import org.melmevik.vanillahud.render.TextBackdrop;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Owns the sidebar scoreboard: its placement, title and body backdrops (colour,
 * radius or image), score points and the text-shadow toggle.
 */
@Mixin(class_329.class)
public class GuiMixinScoreboard {
    /**
     * Sentinel Integer.MIN_VALUE means untitled; it is reset at the head of method_1757 and set by
     * the title fill hook.
     */
    @Unique
    private int vanillahud$scoreboardTop = Integer.MIN_VALUE;
    /**
     * Title bounds kept only when the image backdrop defers the title fill to the body hook.
     */
    @Unique
    private int vanillahud$titleX0, vanillahud$titleX1, vanillahud$titleY1;
    /**
     * Copied from the hud at the head of method_1757 so the score format hook can read it later in
     * the same render.
     */
    @Unique private boolean vanillahud$showScorePoints;
    @Unique private class_9025 vanillahud$pointsFormat;
    @Unique private int vanillahud$pointsArgb;

    /**
     * Skipping the original call hides the sidebar entirely; otherwise begin and end bracket it.
     */
    @WrapMethod(method = "method_55803")
    private void vanillahud$scoreboard(class_332 ctx, class_9779 delta, Operation<Void> cached) {
        if (!Huds.INSTANCE.getScoreboard().shouldDraw()) return;
        HudTransform.begin(ctx, Huds.INSTANCE.getScoreboard());
        cached.call(ctx, delta);
        HudTransform.end(ctx);
    }

    @Inject(method = "method_1757", at = @At("HEAD"), cancellable = true)
    private void vanillahud$scoreboard$persistent(class_332 ctx, class_266 objective, CallbackInfo ci) {
        // Reset before the vanilla check so a stale top from an earlier frame never leaks into
        // this one.
        vanillahud$scoreboardTop = Integer.MIN_VALUE;
        ScoreboardHud hud = Huds.INSTANCE.getScoreboard();
        if (hud.isDrawnAsVanilla()) return;
        hud.refreshSidebar(objective);
        // Nothing left to draw: no rows and no persistent title.
        if (!hud.getSidebarHasRows() && (!hud.getPersistentTitle() || !hud.getScoreboardTitle())) { ci.cancel(); return; }
        vanillahud$showScorePoints = hud.getSidebarShowsPoints();
    }

    // Hides the score numbers or recolours them; the format is reused until the colour changes.
    @ModifyExpressionValue(method = "method_1757", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_266;method_55380(Lnet/minecraft/class_9022;)Lnet/minecraft/class_9022;"))
    private class_9022 vanillahud$scoreboard$scorePoints(class_9022 original) {
        ScoreboardHud hud = Huds.INSTANCE.getScoreboard();
        if (hud.isDrawnAsVanilla()) return original;
        // Points turned off: each score gets the empty format instead of its own.
        if (!vanillahud$showScorePoints) return class_9020.field_47557;
        int argb = hud.getScorePointsColor().getArgb();
        // A new format is built only on first use or when the colour changes; e.g. the same colour
        // across frames returns the same object.
        if (vanillahud$pointsFormat == null || argb != vanillahud$pointsArgb) {
            vanillahud$pointsFormat = new class_9025(class_2583.field_24360.method_36139(argb));
            vanillahud$pointsArgb = argb;
        }
        return vanillahud$pointsFormat;
    }

    @Unique
    private static void vanillahud$fill(Operation<Void> cached, class_332 ctx, ScoreboardHud hud, int x0, int y0, int x1, int y1, int color, boolean top, boolean bottom) {
        // Fully transparent colours are skipped: 0x00FFFFFF gives alpha 0 and draws nothing, while
        // 0x80000000 gives 128 and draws.
        if (color >>> 24 == 0) return;
        // The rounded shape is drawn as segments, each sent through the original fill call with
        // the same colour and the hud's radius.
        TextBackdrop.roundedSegment(ctx, x0, y0, x1, y1, hud.getRadius(), top, bottom, (a, b, c, d) -> cached.call(ctx, a, b, c, d, color));
    }

    @WrapOperation(method = "method_55440", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_332;method_25294(IIIII)V", ordinal = 0))
    private void vanillahud$scoreboard$titleBackground(class_332 ctx, int x0, int y0, int x1, int y1, int color, Operation<Void> cached) {
        ScoreboardHud hud = Huds.INSTANCE.getScoreboard();
        if (hud.isDrawnAsVanilla()) { cached.call(ctx, x0, y0, x1, y1, color); return; }
        // With the title off nothing is recorded, so the body hook treats the sidebar as untitled.
        if (!hud.getScoreboardTitle()) return;
        vanillahud$scoreboardTop = y0;
        // With an image backdrop the title fill is deferred to the body background call.
        if (hud.getHasCustomBackground()) {
            vanillahud$titleX0 = x0; vanillahud$titleX1 = x1; vanillahud$titleY1 = y1;
            return;
        }
        vanillahud$fill(cached, ctx, hud, x0, y0, x1, y1, hud.getTitleBgColor(), true, false);
    }

    @WrapOperation(method = "method_55440", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_332;method_25294(IIIII)V", ordinal = 1))
    private void vanillahud$scoreboard$background(class_332 ctx, int x0, int y0, int x1, int y1, int color, Operation<Void> cached) {
        ScoreboardHud hud = Huds.INSTANCE.getScoreboard();
        if (hud.isDrawnAsVanilla()) { cached.call(ctx, x0, y0, x1, y1, color); return; }

        // Image backdrop: one image covers title top to body bottom, and solid fills are added
        // only if kept or if the image failed to draw.
        if (hud.getHasCustomBackground()) {
            boolean hasTitle = vanillahud$scoreboardTop != Integer.MIN_VALUE;
            int top = hasTitle ? vanillahud$scoreboardTop : y0;
            boolean drew = ScoreboardBackground.render(ctx, hud.imageX0(x0), hud.imageY0(top), hud.imageX1(x1), hud.imageY1(y1), hud.getBackgroundImagePath(), hud.getBackgroundImageMode());
            boolean solid = hud.getKeepBackgroundColor() || !drew;
            if (hasTitle && solid) vanillahud$fill(cached, ctx, hud, vanillahud$titleX0, top, vanillahud$titleX1, vanillahud$titleY1, hud.getTitleBgColor(), true, false);
            // The image replaced the colours, so the body fill is skipped and only the ring is
            // added.
            if (drew && !hud.getKeepBackgroundColor()) {
                vanillahud$ring(ctx, hud, x0, y0, x1, y1);
                return;
            }
        }

        // A title whose colour is transparent counts as untitled, so the body fill rounds its own
        // top corners.
        boolean titled = vanillahud$scoreboardTop != Integer.MIN_VALUE && hud.getTitleBgColor() >>> 24 != 0;
        vanillahud$fill(cached, ctx, hud, x0, y0, x1, y1, hud.getBodyBgColor(), !titled, true);
        vanillahud$ring(ctx, hud, x0, y0, x1, y1);
    }

    /** The border ring around the title and the body (the body alone without a title). */
    @Unique
    private void vanillahud$ring(class_332 ctx, ScoreboardHud hud, int x0, int y0, int x1, int y1) {
        if (!hud.getBackground() || !hud.hasBorder()) return;
        // The ring starts at the title top when a title was recorded, enclosing title and body as
        // one shape.
        int top = vanillahud$scoreboardTop != Integer.MIN_VALUE ? vanillahud$scoreboardTop : y0;
        // Radius and border are limited to half the smaller side, as on the other backdrops.
        int half = Math.min(x1 - x0, y1 - top) / 2;
        // Example: x0 0, x1 100, top 10, y1 50 gives half min(100, 40) / 2 = 20; radius 30 clamps
        // to 20, border 3 stays 3 and the inner radius is 17.
        int radius = Math.min(hud.getRadius(), half);
        int border = Math.min(Math.round(hud.getBorderSize()), half);
        // A border size below 0.5 rounds to 0 and draws no ring.
        if (border <= 0) return;
        TextBackdrop.ring(ctx, x0, top, x1, y1, radius, border, Math.max(radius - border, 0), HudCapture.INSTANCE.borderTint(hud, hud.getBorderArgb()));
    }

    /** The title; skipped when the title is turned off. */
    @WrapOperation(method = "method_55440", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_332;method_51439(Lnet/minecraft/class_327;Lnet/minecraft/class_2561;IIIZ)I", ordinal = 0))
    private int vanillahud$scoreboard$title(class_332 ctx, class_327 font, class_2561 text, int x, int y, int color, boolean shadow, Operation<Integer> cached) {
        ScoreboardHud hud = Huds.INSTANCE.getScoreboard();
        // Returning 0 stands in for the width the original call would report.
        if (!hud.isDrawnAsVanilla() && !hud.getScoreboardTitle()) return 0;
        return cached.call(ctx, font, text, x, y, color, shadow);
    }

    /** Applies the hud's text-shadow toggle to every text draw of the sidebar. */
    @ModifyArg(method = "method_55440", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_332;method_51439(Lnet/minecraft/class_327;Lnet/minecraft/class_2561;IIIZ)I"), index = 5)
    private boolean vanillahud$scoreboard$textShadow(boolean shadow) {
        ScoreboardHud hud = Huds.INSTANCE.getScoreboard();
        // The replaced argument is index 5, the boolean shadow flag of each text draw in
        // method_55440.
        return hud.isDrawnAsVanilla() ? shadow : hud.getTextShadow();
    }
}
