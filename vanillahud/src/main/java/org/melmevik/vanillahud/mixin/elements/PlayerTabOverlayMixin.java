/*
 * Reworks the player tab list according to TabListHud settings. It reorders and limits players,
 * recolours the header, body and footer backgrounds with rounded corners, hides heads or ping,
 * draws ping as numbers, widens the ping column and clips names, and wraps the whole draw in a HUD
 * transform. Hooks share state in a fixed order: the header fill sets vhTabHeaderDrawn, the body
 * fill reads and clears it and records its bounds in the vhTabShape fields, and each slot fill
 * clips to those bounds. The slot fill also passes its right edge through @Share to the name draw
 * that follows it. Most hooks defer to vanilla when isDrawnAsVanilla is true.
 */
package org.melmevik.vanillahud.mixin.elements;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.injector.v2.WrapWithCondition;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Share;
import com.llamalad7.mixinextras.sugar.ref.LocalIntRef;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.class_2561;
import net.minecraft.class_266;
import net.minecraft.class_269;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_355;
import net.minecraft.class_4587;
import net.minecraft.class_640;

import org.melmevik.vanillahud.hook.TextShadowHook;
import org.melmevik.vanillahud.hud.Huds;
import org.melmevik.vanillahud.hud.TabListHud;
import org.melmevik.vanillahud.mixin.access.IPlayerTabOverlay;
import org.melmevik.vanillahud.render.ForeignTransform;
import org.melmevik.vanillahud.render.HudCapture;
import org.melmevik.vanillahud.render.HudTransform;
import org.melmevik.vanillahud.render.TextBackdrop;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = class_355.class, priority = 1100)
public abstract class PlayerTabOverlayMixin {
    /**
     * Client object; field_1724 supplies the local player's UUID and field_1772 the font used for
     * widths.
     */
    @Final
    @Shadow
    private class_310 field_2155;

    /**
     * The vhTabShape fields hold the body background bounds and corner flags, set in bodyBg and
     * read by each slot fill so slot backdrops follow the rounded body.
     */
    @Unique
    private int vhTabShapeX0;
    @Unique
    private int vhTabShapeX1;
    @Unique
    private int vhTabShapeY0;
    @Unique
    private int vhTabShapeY1;
    /**
     * True when the body has no header above it, so its top corners are rounded.
     */
    @Unique
    private boolean vhTabShapeCapTop;
    @Unique
    private boolean vhTabShapeCapBottom;
    /**
     * Set by the header fill only when its colour is visible, then consumed and cleared by the
     * body fill.
     */
    @Unique
    private boolean vhTabHeaderDrawn;

    @WrapOperation(method = "method_48213", at = @At(value = "INVOKE", target = "Ljava/util/stream/Stream;limit(J)Ljava/util/stream/Stream;"))
    private Stream<class_640> vanillahud$selfAtTopAndLimit(Stream<class_640> stream, long limit, Operation<Stream<class_640>> op) {
        TabListHud hud = Huds.INSTANCE.getTabList();
        if (hud.isDrawnAsVanilla()) return op.call(stream, limit);
        long playerLimit = hud.getPlayerLimit();
        // If the local player is missing or self-at-top is off, the original limit call runs but
        // with the configured limit in place of vanilla's.
        if (hud.getSelfAtTop() && this.field_2155.field_1724 != null) {
            UUID self = this.field_2155.field_1724.method_5667();
            List<class_640> list = stream.collect(Collectors.toList());
            for (int i = 0; i < list.size(); i++) {
                UUID id = list.get(i).method_2966().getId();
                if (self.equals(id)) {
                    // remove(i) returns the entry and add(0, …) shifts the rest right, keeping
                    // their order. For example, [A, B, Self, C] with limit 2 becomes [Self, A].
                    list.add(0, list.remove(i));
                    break;
                }
            }
            return list.stream().limit(playerLimit);
        }
        return op.call(stream, playerLimit);
    }

    @ModifyExpressionValue(method = "method_1919", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_315;method_19344(I)I"))
    private int vanillahud$widgetColor(int original) {
        TabListHud hud = Huds.INSTANCE.getTabList();
        if (hud.isDrawnAsVanilla()) return original;
        // Replaces the int from class_315.method_19344 with the configured widget ARGB.
        return hud.getTabWidgetArgb();
    }

    @Unique
    private void vanillahud$markShape(int x1, int y1, int x2, int y2, boolean headerAbove, boolean footerBelow) {
        this.vhTabShapeX0 = x1;
        this.vhTabShapeX1 = x2;
        this.vhTabShapeY0 = y1;
        this.vhTabShapeY1 = y2;
        // Corner flags are the inverse of what adjoins: rounded top only with no header, rounded
        // bottom only with no footer.
        this.vhTabShapeCapTop = !headerAbove;
        this.vhTabShapeCapBottom = !footerBelow;
    }

    @Unique
    private boolean vanillahud$footerPending(TabListHud hud) {
        // A footer counts as attached when it is enabled and either a preview is running or the
        // overlay has a footer set.
        return hud.getShowFooter() && (hud.getPreviewing() || ((IPlayerTabOverlay) this).getFooter() != null);
    }

    @Unique
    private static void vanillahud$fill(Operation<Void> op, class_332 guiGraphics, TabListHud hud, int x1, int y1, int x2, int y2, int color, boolean capTop, boolean capBottom) {
        // The unsigned shift yields the alpha byte, for example 0 for 0x00FFFFFF and 255 for
        // 0xFF000000, so fully transparent fills draw nothing.
        if (color >>> 24 == 0) return;
        // Each rectangle roundedSegment passes to the lambda is filled by the original fill call
        // with the chosen colour.
        TextBackdrop.roundedSegment(guiGraphics, x1, y1, x2, y2, hud.getRadius(), capTop, capBottom, (a1, b1, a2, b2) -> op.call(guiGraphics, a1, b1, a2, b2, color));
    }

    @WrapOperation(method = "method_1919", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_332;method_25294(IIIII)V", ordinal = 0))
    private void vanillahud$headerBg(class_332 guiGraphics, int x1, int y1, int x2, int y2, int color, Operation<Void> op) {
        TabListHud hud = Huds.INSTANCE.getTabList();
        if (hud.isDrawnAsVanilla()) {
            op.call(guiGraphics, x1, y1, x2, y2, color);
            return;
        }
        int argb = hud.getHeaderBgArgb();
        this.vhTabHeaderDrawn = argb >>> 24 != 0;
        // Only the top corners are rounded, because the body joins below.
        vanillahud$fill(op, guiGraphics, hud, x1, y1, x2, y2, argb, true, false);
    }

    @WrapOperation(method = "method_1919", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_332;method_25294(IIIII)V", ordinal = 1))
    private void vanillahud$bodyBg(class_332 guiGraphics, int x1, int y1, int x2, int y2, int color, Operation<Void> op) {
        TabListHud hud = Huds.INSTANCE.getTabList();
        if (hud.isDrawnAsVanilla()) {
            op.call(guiGraphics, x1, y1, x2, y2, color);
            return;
        }
        boolean headerDrawn = this.vhTabHeaderDrawn;
        // Clearing after reading means only a header fill made earlier in this same draw counts;
        // if no header fill runs next time, the body sees false.
        this.vhTabHeaderDrawn = false;
        hud.setRenderedWidth(x2 - x1);
        boolean attached = vanillahud$footerPending(hud);
        vanillahud$markShape(x1, y1, x2, y2, headerDrawn, attached);
        // The body rounds its top only when no header was drawn, and its bottom only when no
        // footer follows.
        vanillahud$fill(op, guiGraphics, hud, x1, y1, x2, y2, hud.getBodyBgArgb(), !headerDrawn, !attached);
    }

    @WrapOperation(method = "method_1919", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_332;method_25294(IIIII)V", ordinal = 3))
    private void vanillahud$footerBg(class_332 guiGraphics, int x1, int y1, int x2, int y2, int color, Operation<Void> op) {
        TabListHud hud = Huds.INSTANCE.getTabList();
        if (hud.isDrawnAsVanilla()) {
            op.call(guiGraphics, x1, y1, x2, y2, color);
            return;
        }
        // Only the bottom corners are rounded, because the body sits above.
        vanillahud$fill(op, guiGraphics, hud, x1, y1, x2, y2, hud.getFooterBgArgb(), false, true);
    }

    /** Recenters the tab list on the real GUI width when a foreign transform is detected. */
    @Inject(method = "method_1919", at = @At("HEAD"))
    private void vanillahud$foreignProbe(class_332 graphics, int width, class_269 scoreboard, class_266 objective, CallbackInfo ci) {
        if (ForeignTransform.probe(graphics)) {
            // Shifts right by half the width difference. With a real width of 480 and a passed
            // width of 400, it translates by 40.
            graphics.method_51448().method_46416((ForeignTransform.realGuiWidth(graphics) / 2) - (width / 2), 0.0f, 0.0f);
        }
    }

    @WrapMethod(method = "method_1919")
    private void vanillahud$tabList(class_332 graphics, int screenWidth, class_269 scoreboard, class_266 objective, Operation<Void> original) {
        TabListHud hud = Huds.INSTANCE.getTabList();
        // Returning here skips the whole original method, including the HEAD and RETURN injections
        // of this mixin.
        if (!hud.shouldDraw()) return;
        // HudTransform.begin and end bracket the original draw.
        HudTransform.begin(graphics, hud);
        original.call(graphics, screenWidth, scoreboard, objective);
        HudTransform.end(graphics);
    }

    @Inject(method = "method_1919", at = @At("HEAD"))
    private void vanillahud$pushTextShadow(CallbackInfo ci) {
        TabListHud hud = Huds.INSTANCE.getTabList();
        // Paired with popTextShadow. Both test isDrawnAsVanilla, so the push and pop match as long
        // as that value stays the same through one draw.
        if (!hud.isDrawnAsVanilla()) TextShadowHook.push(hud.getShowShadow());
    }

    @Inject(method = "method_1919", at = @At("RETURN"))
    private void vanillahud$popTextShadow(CallbackInfo ci) {
        if (!Huds.INSTANCE.getTabList().isDrawnAsVanilla()) TextShadowHook.pop();
    }

    @ModifyVariable(method = "method_1919", at = @At("STORE"), ordinal = 0)
    private boolean vanillahud$showHead(boolean original) {
        TabListHud hud = Huds.INSTANCE.getTabList();
        // Can only turn heads off, never on: a false original stays false.
        return original && (hud.isDrawnAsVanilla() || hud.getShowHead());
    }

    @Unique
    private int vanillahud$pingReserve() {
        TabListHud hud = Huds.INSTANCE.getTabList();
        // A reserve exists only for numeric ping drawn at full size (ping type 1).
        if (hud.isDrawnAsVanilla() || !hud.getShowPing() || !hud.getNumberPing() || hud.getPingType() != 1) return 0;
        // Room for three digits plus 3 px. If "999" measures 17, the reserve is 20.
        return this.field_2155.field_1772.method_1727("999") + 3;
    }

    @ModifyExpressionValue(method = "method_1919", at = @At(value = "CONSTANT", args = "intValue=13"))
    private int vanillahud$pingReserveWidth(int original) {
        int reserve = vanillahud$pingReserve();
        // Every int constant 13 in the method becomes the reserve when that is larger: a reserve
        // of 20 gives 20, and a reserve of 0 keeps 13.
        return reserve > 0 ? Math.max(original, reserve) : original;
    }

    @WrapOperation(method = "method_1919", at = @At(value = "INVOKE", target = "Ljava/lang/Math;min(II)I", ordinal = 0))
    private int vanillahud$fixWidth(int curr, int max, Operation<Integer> op) {
        TabListHud hud = Huds.INSTANCE.getTabList();
        // Skipping the first Math.min removes that cap, so the current width is kept even above
        // max.
        if (!hud.isDrawnAsVanilla() && hud.getFixWidth()) return curr;
        return op.call(curr, max);
    }

    @WrapOperation(method = "method_1919", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_332;method_25294(IIIII)V", ordinal = 2))
    private void vanillahud$captureSlotRight(class_332 guiGraphics, int x1, int y1, int x2, int y2, int color, Operation<Void> op, @Share("vhTabSlotRight") LocalIntRef slotRight) {
        // Stored before the vanilla check, so clipName always gets this slot's right edge within
        // the same call.
        slotRight.set(x2);
        TabListHud hud = Huds.INSTANCE.getTabList();
        if (hud.isDrawnAsVanilla()) {
            op.call(guiGraphics, x1, y1, x2, y2, color);
            return;
        }
        if (color >>> 24 == 0) return;
        // The slot backdrop is clipped to the rounded body shape recorded by bodyBg, so slot
        // corners match the body's.
        TextBackdrop.roundedClip(guiGraphics, x1, y1, x2, y2, this.vhTabShapeX0, this.vhTabShapeY0, this.vhTabShapeX1, this.vhTabShapeY1, hud.getRadius(), this.vhTabShapeCapTop, this.vhTabShapeCapBottom, (a1, b1, a2, b2) -> op.call(guiGraphics, a1, b1, a2, b2, color));
    }

    @WrapOperation(method = "method_1919", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_332;method_27535(Lnet/minecraft/class_327;Lnet/minecraft/class_2561;III)I", ordinal = 0))
    private int vanillahud$clipName(class_332 guiGraphics, class_327 font, class_2561 text, int x, int y, int color, Operation<Integer> op, @Share("vhTabSlotRight") LocalIntRef slotRight) {
        int reserve = vanillahud$pingReserve();
        int clipRight = slotRight.get() - reserve;
        // Clips only when there is a reserve, room is left, and the name overflows. For example, a
        // slot right edge of 200 and a reserve of 20 give clipRight 180; a name at x 120 of width
        // 70 ends at 190, so it is cut at 180.
        boolean needed = reserve > 0 && clipRight > x && x + this.field_2155.field_1772.method_27525(text) > clipRight;
        if (needed) guiGraphics.method_44379(x, y - 1, clipRight, y + 9);
        int r = op.call(guiGraphics, font, text, x, y, color);
        // The clip is removed only when method_44379 set one, keeping the two calls paired.
        if (needed) guiGraphics.method_44380();
        return r;
    }

    @Inject(method = "method_1923", at = @At("HEAD"), cancellable = true)
    private void vanillahud$ping(class_332 guiGraphics, int columnWidth, int offsetX, int offsetY, class_640 info, CallbackInfo ci) {
        TabListHud hud = Huds.INSTANCE.getTabList();
        if (hud.isDrawnAsVanilla()) return;
        if (!hud.getShowPing()) {
            ci.cancel();
            return;
        }
        if (!hud.getNumberPing()) return;
        int ping = info.method_2959();
        if (hud.hidesPing(ping)) {
            ci.cancel();
            return;
        }
        int color = hud.pingColor(ping);
        String str = String.valueOf(ping);
        int width = this.field_2155.field_1772.method_1727(str);
        boolean fullSize = hud.getPingType() == 1;
        // Full scale: the text's right edge lands 1 px left of offsetX + columnWidth.
        int fullSizeX = offsetX + columnWidth - width - 1;
        // Doubled because the draw runs at 0.5 scale. Example: offsetX + columnWidth = 100 and width 12 give
        // 186, which maps to 93 on screen. The text is 6 wide there, so it ends at 99. The Y value
        // maps to offsetY + 2.
        int smallX = 2 * (offsetX + columnWidth) - width - 2;
        int smallY = 2 * offsetY + 4;
        if (fullSize) {
            guiGraphics.method_25303(this.field_2155.field_1772, str, fullSizeX, offsetY, color);
        } else {
            class_4587 stack = guiGraphics.method_51448();
            // Push and pop keep the 0.5 scale from leaking into the rest of the tab list.
            stack.method_22903();
            stack.method_22905(0.5f, 0.5f, 1f);
            guiGraphics.method_25303(this.field_2155.field_1772, str, smallX, smallY, color);
            stack.method_22909();
        }
        // Cancelling after the text stops the vanilla ping icon from drawing as well.
        ci.cancel();
    }

    @WrapWithCondition(method = "method_1919", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_7532;method_44445(Lnet/minecraft/class_332;Lnet/minecraft/class_2960;IIIZZ)V"))
    private boolean vanillahud$head(class_332 guiGraphics, class_2960 skin, int x, int y, int size, boolean hat, boolean flip) {
        TabListHud hud = Huds.INSTANCE.getTabList();
        if (hud.isDrawnAsVanilla()) return true;
        // Returning false skips the vanilla head draw when HudCapture.head reports it drew the
        // head itself, with the current shader tint passed along.
        return !HudCapture.head(guiGraphics, skin, x, y, size, hud.showsHat(hat), flip, vanillahud$shaderTint());
    }

    @Unique
    private static int vanillahud$shaderTint() {
        float[] tint = RenderSystem.getShaderColor();
        // Packs the RGBA floats into an ARGB int. For example, [1, 1, 1, 0.5] gives alpha
        // (int)127.5 = 127, so the result is 0x7FFFFFFF.
        return ((int) (tint[3] * 255f)) << 24 | ((int) (tint[0] * 255f)) << 16 | ((int) (tint[1] * 255f)) << 8 | (int) (tint[2] * 255f);
    }
}
