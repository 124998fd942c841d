package org.melmevik.vanillahud.mixin.elements;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.injector.v2.WrapWithCondition;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Share;
import com.llamalad7.mixinextras.sugar.ref.LocalIntRef;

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
import net.minecraft.class_640;

import org.joml.Matrix3x2fStack;
import org.melmevik.vanillahud.hook.TextShadowHook;
import org.melmevik.vanillahud.hud.Huds;
import org.melmevik.vanillahud.hud.TabListHud;
import org.melmevik.vanillahud.mixin.access.IPlayerTabOverlay;
import org.melmevik.vanillahud.render.ForeignTransform;
import org.melmevik.vanillahud.render.HudCapture;
import org.melmevik.vanillahud.render.TextBackdrop;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Every hook below falls back to vanilla behaviour while the tab list is drawn as vanilla.
 */
@Mixin(value = class_355.class, priority = 1100)
public abstract class PlayerTabOverlayMixin {
    @Shadow @Final private class_310 field_2155;
    /** Backdrop box, captured from the vanilla fill calls so player rows can be clipped into it. */
    @Unique private int vanillahud$shapeX0;
    @Unique private int vanillahud$shapeX1;
    @Unique private int vanillahud$shapeTop;
    @Unique private int vanillahud$shapeBottom;
    @Unique private boolean vanillahud$shapeRoundTop;
    @Unique private boolean vanillahud$shapeRoundBottom;
    @Unique private boolean vanillahud$headerDrawn;

    /**
     * Moves the local player to the front before the limit is applied, so the limit never cuts
     * them off. For example, [A, B, self, C] with limit 3 becomes [self, A, B].
     */
    @WrapOperation(method = "method_48213", at = @At(value = "INVOKE", target = "Ljava/util/stream/Stream;limit(J)Ljava/util/stream/Stream;"))
    private Stream<class_640> vanillahud$selfAtTopAndLimit(Stream<class_640> stream, long original, Operation<Stream<class_640>> op) {
        TabListHud hud = Huds.INSTANCE.getTabList();
        if (hud.isDrawnAsVanilla()) return op.call(stream, original);
        long limit = hud.getPlayerLimit();
        // With no local player there is nothing to move, so only the configured limit is applied.
        if (!hud.getSelfAtTop() || this.field_2155.field_1724 == null) {
            return op.call(stream, limit);
        }
        UUID self = this.field_2155.field_1724.method_5667();
        List<class_640> list = stream.collect(Collectors.toList());
        // Only the first entry with a matching id is moved.
        for (int i = 0; i < list.size(); i++) {
            UUID id = list.get(i).method_2966().getId();
            if (self.equals(id)) {
                list.addFirst(list.remove(i));
                break;
            }
        }
        return list.stream().limit(limit);
    }

    @ModifyExpressionValue(method = "method_1919", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_315;method_19344(I)I"))
    private int vanillahud$widgetColor(int original) {
        TabListHud hud = Huds.INSTANCE.getTabList();
        return hud.isDrawnAsVanilla() ? original : hud.getTabWidgetArgb();
    }

    @Unique
    private void vanillahud$markShape(int x0, int y0, int x1, int y1, boolean header, boolean footer) {
        this.vanillahud$shapeX0 = x0;
        this.vanillahud$shapeX1 = x1;
        this.vanillahud$shapeTop = y0;
        this.vanillahud$shapeBottom = y1;
        this.vanillahud$shapeRoundTop = !header;
        this.vanillahud$shapeRoundBottom = !footer;
    }

    @Unique
    private boolean vanillahud$footerPending(TabListHud hud) {
        // While previewing, a footer counts as present even when no footer text is set.
        return hud.getShowFooter()
                && (hud.getPreviewing() || ((IPlayerTabOverlay) this).getFooter() != null);
    }

    @Unique
    private static void vanillahud$fill(Operation<Void> original, class_332 graphics, TabListHud hud,
                                        int x0, int y0, int x1, int y1, int color, boolean roundTop, boolean roundBottom) {
        // Fully transparent fills are skipped.
        if ((color >>> 24) == 0) return;
        // The rounded shape is drawn as one or more plain fills through the wrapped vanilla fill,
        // all in the same colour.
        TextBackdrop.roundedSegment(graphics, x0, y0, x1, y1, hud.getRadius(), roundTop, roundBottom,
                (a, b, c, d) -> original.call(graphics, a, b, c, d, color));
    }

    @WrapOperation(method = "method_1919", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_332;method_25294(IIIII)V", ordinal = 0))
    private void vanillahud$headerBg(class_332 graphics, int x0, int y0, int x1, int y1, int color, Operation<Void> original) {
        TabListHud hud = Huds.INSTANCE.getTabList();
        if (hud.isDrawnAsVanilla()) {
            original.call(graphics, x0, y0, x1, y1, color);
            return;
        }
        int argb = hud.getHeaderBgArgb();
        // The header only counts as drawn when its colour is visible. The body fill reads this to
        // decide whether to round its top.
        this.vanillahud$headerDrawn = (argb >>> 24) != 0;
        vanillahud$fill(original, graphics, hud, x0, y0, x1, y1, argb,
                true, false);
    }

    @WrapOperation(method = "method_1919", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_332;method_25294(IIIII)V", ordinal = 1))
    private void vanillahud$bodyBg(class_332 graphics, int x0, int y0, int x1, int y1, int color, Operation<Void> original) {
        TabListHud hud = Huds.INSTANCE.getTabList();
        if (hud.isDrawnAsVanilla()) {
            original.call(graphics, x0, y0, x1, y1, color);
            return;
        }
        boolean header = this.vanillahud$headerDrawn;
        // Reset once read, so a frame without a header fill does not inherit this frame's value.
        this.vanillahud$headerDrawn = false;
        hud.setRenderedWidth(x1 - x0);
        boolean footer = vanillahud$footerPending(hud);
        vanillahud$markShape(x0, y0, x1, y1, header, footer);
        vanillahud$fill(original, graphics, hud, x0, y0, x1, y1,
                hud.getBodyBgArgb(), !header, !footer);
    }

    /**
     * Ordinal 2 is the player row fill, handled by captureSlotRight.
     */
    @WrapOperation(method = "method_1919", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_332;method_25294(IIIII)V", ordinal = 3))
    private void vanillahud$footerBg(class_332 graphics, int x0, int y0, int x1, int y1, int color, Operation<Void> original) {
        TabListHud hud = Huds.INSTANCE.getTabList();
        if (hud.isDrawnAsVanilla()) {
            original.call(graphics, x0, y0, x1, y1, color);
            return;
        }
        vanillahud$fill(original, graphics, hud, x0, y0, x1, y1, hud.getFooterBgArgb(), false, true);
    }

    /** Recenters the tab list on the real GUI width when a foreign transform is detected. */
    @Inject(method = "method_1919", at = @At("HEAD"))
    private void vanillahud$foreignProbe(class_332 graphics, int width, class_269 scoreboard, class_266 objective, CallbackInfo ci) {
        if (ForeignTransform.probe(graphics)) {
            // Shifts the list by half the width difference. For example, a real GUI width of 480
            // against a passed width of 400 moves it right by 40. Integer division drops odd
            // halves.
            graphics.method_51448().translate((ForeignTransform.realGuiWidth(graphics) / 2) - (width / 2), 0.0f);
        }
    }
    @Inject(method = "method_1919", at = @At("HEAD"))
    private void vanillahud$pushTextShadow(CallbackInfo ci) {
        TabListHud hud = Huds.INSTANCE.getTabList();
        // Pairs with the pop at RETURN. They stay balanced only if isDrawnAsVanilla reads the same
        // at both points.
        if (!hud.isDrawnAsVanilla()) TextShadowHook.push(hud.getShowShadow());
    }

    @Inject(method = "method_1919", at = @At("RETURN"))
    private void vanillahud$popTextShadow(CallbackInfo ci) {
        if (!Huds.INSTANCE.getTabList().isDrawnAsVanilla()) TextShadowHook.pop();
    }

    @ModifyVariable(method = "method_1919", at = @At("STORE"), ordinal = 0)
    private boolean vanillahud$showHead(boolean original) {
        TabListHud hud = Huds.INSTANCE.getTabList();
        // Can only hide heads that vanilla would show. It never turns them on.
        return original && (hud.isDrawnAsVanilla() || hud.getShowHead());
    }

    /** Width reserved for the full-size numeric ping (pingType 1), or 0 when none is drawn. */
    @Unique
    private int vanillahud$pingReserve() {
        TabListHud hud = Huds.INSTANCE.getTabList();
        if (hud.isDrawnAsVanilla() || !hud.getShowPing() || !hud.getNumberPing() || hud.getPingType() != 1) return 0;
        // The reserve is the width of "999" plus 3 pixels of gap. For example, if "999" measures
        // 17, the reserve is 20.
        return this.field_2155.field_1772.method_1727("999") + 3;
    }

    /** Widens the vanilla ping column to fit the reserved numeric ping. */
    @ModifyExpressionValue(method = "method_1919", at = @At(value = "CONSTANT", args = "intValue=13"))
    private int vanillahud$pingReserveWidth(int original) {
        int reserve = vanillahud$pingReserve();
        // Only widens the column, never narrows it below the vanilla value.
        return reserve > 0 ? Math.max(original, reserve) : original;
    }

    @WrapOperation(method = "method_1919", at = @At(value = "INVOKE", target = "Ljava/lang/Math;min(II)I", ordinal = 0))
    private int vanillahud$fixWidth(int a, int b, Operation<Integer> original) {
        TabListHud hud = Huds.INSTANCE.getTabList();
        // Keeps the first argument, dropping the upper bound that min would apply.
        return hud.isDrawnAsVanilla() || !hud.getFixWidth() ? original.call(a, b) : a;
    }

    /** Player row fill: its right edge is recorded for name clipping, and the fill is clipped into the backdrop shape. */
    @WrapOperation(method = "method_1919", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_332;method_25294(IIIII)V", ordinal = 2))
    private void vanillahud$captureSlotRight(class_332 graphics, int x1, int y1, int x2, int y2, int color, Operation<Void> original, @Share("vhTabSlotRight") LocalIntRef slotRight) {
        // Recorded before the vanilla check, so clipName always reads this row's right edge.
        // Shared only within the same method_1919 call.
        slotRight.set(x2);
        TabListHud hud = Huds.INSTANCE.getTabList();
        if (hud.isDrawnAsVanilla()) {
            original.call(graphics, x1, y1, x2, y2, color);
            return;
        }
        if ((color >>> 24) == 0) return;
        // Row fills are clipped into the backdrop box recorded by the body fill, so rows follow
        // its rounded corners.
        TextBackdrop.roundedClip(graphics, x1, y1, x2, y2,
                this.vanillahud$shapeX0, this.vanillahud$shapeTop,
                this.vanillahud$shapeX1, this.vanillahud$shapeBottom,
                hud.getRadius(), this.vanillahud$shapeRoundTop, this.vanillahud$shapeRoundBottom,
                (a, b, c, d) -> original.call(graphics, a, b, c, d, color));
    }

    /** Name drawn clipped to the text slot only when a ping column actually overlaps it. */
    @WrapOperation(method = "method_1919", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_332;method_27535(Lnet/minecraft/class_327;Lnet/minecraft/class_2561;III)V", ordinal = 0))
    private void vanillahud$clipName(class_332 graphics, class_327 font, class_2561 name, int x, int y, int color, Operation<Void> original, @Share("vhTabSlotRight") LocalIntRef slotRight) {
        int reserve = vanillahud$pingReserve();
        int clipRight = slotRight.get() - reserve;
        // Clipping is applied only when a reserve exists, the clip box has positive width, and the
        // name would cross into the reserved column.
        boolean clip = reserve > 0 && clipRight > x && x + this.field_2155.field_1772.method_27525(name) > clipRight;
        // The clip covers the line from one pixel above the text down to y + 9.
        if (clip) graphics.method_44379(x, y - 1, clipRight, y + 9);
        original.call(graphics, font, name, x, y, color);
        if (clip) graphics.method_44380();
    }

    @Inject(method = "method_1923", at = @At("HEAD"), cancellable = true)
    private void vanillahud$ping(class_332 graphics, int slotWidth, int xo, int yo, class_640 info, CallbackInfo ci) {
        TabListHud hud = Huds.INSTANCE.getTabList();
        if (hud.isDrawnAsVanilla()) return;
        // With ping hidden, nothing is drawn. With number ping off, the vanilla bars are drawn.
        if (!hud.getShowPing()) {
            ci.cancel();
            return;
        }
        if (!hud.getNumberPing()) return;
        int value = info.method_2959();
        if (hud.hidesPing(value)) {
            ci.cancel();
            return;
        }
        int color = hud.pingColor(value);
        String string = String.valueOf(value);
        int width = this.field_2155.field_1772.method_1727(string);
        boolean full = hud.getPingType() == 1;
        // Both positions right-align the text to one pixel inside the slot. For example, xo=100,
        // slotWidth=80, width=12 gives fullX=167, ending at 179. It also gives scaledX=346, which
        // at half scale ends at (346+12)/2=179.
        int fullX = xo + slotWidth - width - 1;
        int scaledX = 2 * (xo + slotWidth) - width - 2;
        // Doubled because of the 0.5 scale, which puts the text at yo + 2 on screen.
        int scaledY = 2 * yo + 4;
        if (full) {
            graphics.method_25303(this.field_2155.field_1772, string, fullX, yo, color);
        } else {
            Matrix3x2fStack pose = graphics.method_51448();
            pose.pushMatrix();
            pose.scale(0.5f, 0.5f);
            graphics.method_25303(this.field_2155.field_1772, string, scaledX, scaledY, color);
            pose.popMatrix();
        }
        // The vanilla ping draw is cancelled once the numeric ping has been drawn.
        ci.cancel();
    }

    @WrapWithCondition(method = "method_1919", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_7532;method_44445(Lnet/minecraft/class_332;Lnet/minecraft/class_2960;IIIZZI)V"))
    private boolean vanillahud$head(class_332 graphics, class_2960 texture, int x, int y, int size, boolean hat, boolean flip, int color) {
        TabListHud hud = Huds.INSTANCE.getTabList();
        // A false result skips the vanilla head draw, which happens only when the capture drew the
        // head.
        return hud.isDrawnAsVanilla() || !HudCapture.head(graphics, texture, x, y, size, hud.headStyle(hat), flip, color);
    }
}
