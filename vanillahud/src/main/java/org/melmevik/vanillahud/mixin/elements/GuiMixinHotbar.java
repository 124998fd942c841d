package org.melmevik.vanillahud.mixin.elements;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.melmevik.vanillahud.hook.TextShadowHook;
import org.melmevik.vanillahud.hud.HotbarHud;
import org.melmevik.vanillahud.hud.Huds;
import org.melmevik.vanillahud.render.HudTransform;
import org.melmevik.vanillahud.util.DemoData;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.gen.Invoker;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Owns the vanilla hotbar: the widget backdrop, the selection box (slid between
 * slots) and every item slot.
 *
 * <p>Slot icons are drawn on an upright pose anchored at the slot centre, so
 * they stay upright whatever transform the hotbar itself has.
 */
@Mixin(class_329.class)
public abstract class GuiMixinHotbar {
    /**
     * Vanilla-drawn huds run the original render untouched. A hidden hud skips the whole hotbar,
     * so the slot and blit wrappers below never run for it.
     */
    @WrapMethod(method = "method_1759")
    private void vanillahud$hotbar(class_332 ctx, class_9779 delta, Operation<Void> cached) {
        HotbarHud hud = Huds.INSTANCE.getHotbar();
        if (hud.isDrawnAsVanilla()) { cached.call(ctx, delta); return; }
        if (!hud.shouldDraw()) return;

        HudTransform.begin(ctx, hud);
        // This must run before the wrapped call, because the blit wrapper reads the animated slot
        // and the active flag while the render is in progress.
        vanillahud$setup(delta, hud);
        cached.call(ctx, delta);
        vanillahud$active = false;   // the selection slide only applies inside the wrapped render
        HudTransform.end(ctx);
    }

    @Unique private static final class_2960 VANILLAHUD$SELECTION = class_2960.method_60656("hud/hotbar_selection");
    /** Half of the 16px slot icon. */
    @Unique private static final float VANILLAHUD$ITEM_HALF = 8f;

    /** True only for the duration of the wrapped {@code render} call. */
    @Unique private boolean vanillahud$active;
    @Unique private float vanillahud$animSlot;
    @Unique private boolean vanillahud$animInit;

    @Invoker("method_1737") abstract class_1657 vanillahud$getCameraPlayer();

    @Unique
    private void vanillahud$setup(class_9779 delta, HotbarHud hud) {
        class_1657 player = vanillahud$getCameraPlayer();
        // Demo mode or a missing camera player parks the selection on slot 0.
        int target = player != null && !hud.showsDemo() ? player.method_31548().field_7545 : 0;

        // On the first frame the selection jumps straight to the target, so the box never slides
        // in from slot 0.
        if (!vanillahud$animInit) { vanillahud$animSlot = target; vanillahud$animInit = true; }
        if (!hud.getAnimation()) {
            vanillahud$animSlot = target;
        } else {
            // The blend is capped at 1 so a large delta cannot overshoot. A delta of 0.5 gives a
            // blend of 0.3, so the box covers 30% of the remaining gap. A delta of about 1.67 or
            // more snaps it into place.
            float blend = Math.min(1f, delta.method_60638() * 0.6f);
            vanillahud$animSlot += (target - vanillahud$animSlot) * blend;
        }
        vanillahud$active = true;
    }

    /**
     * Slides the hotbar selection box horizontally to the animated slot; every
     * other sprite passes through unchanged.
     */
    @WrapOperation(method = "method_1759", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_332;method_52706(Lnet/minecraft/class_2960;IIII)V"))
    private void vanillahud$blit(class_332 ctx, class_2960 sprite, int x, int y, int w, int h, Operation<Void> cached) {
        // Each slot is 20px wide, measured from centre - 92. For example, a 320px width and an
        // animated slot of 3 give 160 - 92 + 60 = 128. Rounding lets the box move in whole pixels
        // between slots.
        if (vanillahud$active && VANILLAHUD$SELECTION.equals(sprite)) x = ctx.method_51421() / 2 - 92 + Math.round(vanillahud$animSlot * 20f);
        cached.call(ctx, sprite, x, y, w, h);
    }

    /**
     * Draws a slot icon on an upright pose anchored at the slot centre, with the
     * hud's shadow setting. In demo mode the slot shows a demo item instead.
     */
    @WrapOperation(method = "method_1759", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_329;method_1762(Lnet/minecraft/class_332;IILnet/minecraft/class_9779;Lnet/minecraft/class_1657;Lnet/minecraft/class_1799;I)V"))
    private void vanillahud$slot(class_329 instance, class_332 ctx, int x, int y, class_9779 delta, class_1657 player, class_1799 stack, int seed, Operation<Void> cached) {
        HotbarHud hud = Huds.INSTANCE.getHotbar();
        if (hud.isDrawnAsVanilla()) { cached.call(instance, ctx, x, y, delta, player, stack, seed); return; }

        // The pivot is the middle of the 16px icon, so the upright pose turns about the slot
        // centre.
        HudTransform.beginUpright(ctx, hud, x + VANILLAHUD$ITEM_HALF, y + VANILLAHUD$ITEM_HALF);
        TextShadowHook.push(hud.getShowShadow());
        // The finally block keeps the shadow push and pop balanced even if the item draw throws.
        // In demo mode the demo item is picked with seed - 1.
        try { cached.call(instance, ctx, x, y, delta, player, hud.showsDemo() ? DemoData.demoHotbarItem(seed - 1) : stack, seed); } finally { TextShadowHook.pop(); }
        HudTransform.endUpright(ctx, hud);
    }
}
