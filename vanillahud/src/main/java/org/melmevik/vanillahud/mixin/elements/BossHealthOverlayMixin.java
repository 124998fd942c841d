/*
 * Runs class_337's method_1796 according to the boss bar hud settings from Huds. When the hud
 * should not draw, the whole method is skipped. Otherwise it runs between HudTransform.begin and
 * end, and the health call and the name text call inside it either pass through in vanilla mode or
 * are adjusted. The two Map reads are rewritten so that preview mode draws previewBossEvents()
 * even when the real map is empty.
 */
package org.melmevik.vanillahud.mixin.elements;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import java.util.Collection;

import net.minecraft.class_1259;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_337;
import net.minecraft.class_345;

import org.melmevik.vanillahud.hook.TextShadowHook;
import org.melmevik.vanillahud.hud.BossBarHud;
import org.melmevik.vanillahud.hud.Huds;
import org.melmevik.vanillahud.render.HudTransform;
import org.melmevik.vanillahud.render.TextBackdrop;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_337.class)
public class BossHealthOverlayMixin {
    /**
     * HudTransform.begin and end bracket the original call, so every draw in method_1796 sees the
     * hud's transform, including the operations wrapped below. The early return skips both calls,
     * which keeps begin and end balanced.
     */
    @WrapMethod(method = "method_1796")
    private void vanillahud$boss(class_332 graphics, Operation<Void> original) {
        if (!Huds.INSTANCE.getBossBar().shouldDraw()) return;
        HudTransform.begin(graphics, Huds.INSTANCE.getBossBar());
        original.call(graphics);
        HudTransform.end(graphics);
    }

    /**
     * In vanilla mode the bar is drawn at its original position. Otherwise it is drawn only when
     * health rendering is enabled and is skipped entirely when that option is off.
     */
    @WrapOperation(method = "method_1796", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_337;method_1799(Lnet/minecraft/class_332;IILnet/minecraft/class_1259;)V"))
    private void vanillahud$bossHealth(class_337 self, class_332 graphics, int x, int y, class_1259 event, Operation<Void> original) {
        BossBarHud hud = Huds.INSTANCE.getBossBar();
        if (hud.isDrawnAsVanilla()) {
            original.call(self, graphics, x, y, event);
        } else if (hud.getRenderHealth()) {
            // Shift the bar according to the width of the boss name
            int offset = hud.barOffset(class_310.method_1551().field_1772.method_27525(event.method_5414()));
            // Only x is shifted. The y value and the event reach the original call unchanged.
            original.call(self, graphics, x + offset, y, event);
        }
    }

    /**
     * In custom mode, returning 0 without calling the original hides the name when text rendering
     * is off. When text is on, a backdrop is drawn first, sized to the name's measured width and a
     * fixed height of 9, so the text lands on top of it.
     */
    @WrapOperation(method = "method_1796",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/class_332;method_27535(Lnet/minecraft/class_327;Lnet/minecraft/class_2561;III)I"))
    private int vanillahud$bossText(class_332 graphics, class_327 font, class_2561 name, int x, int y, int color, Operation<Integer> original) {
        BossBarHud hud = Huds.INSTANCE.getBossBar();
        if (hud.isDrawnAsVanilla()) {
            return original.call(graphics, font, name, x, y, color);
        }
        if (!hud.getRenderText()) return 0;
        TextBackdrop.draw(graphics, hud, x, y, font.method_27525(name), 9, color);
        // The shadow setting is pushed only around the original draw. The finally block pops it
        // even if the draw throws, so the setting never stays active for later text.
        TextShadowHook.push(hud.getTextShadow());
        try {
            return original.call(graphics, font, name, x, y, color);
        } finally {
            TextShadowHook.pop();
        }
    }

    /**
     * While previewing, the result is forced to false so the method continues past its emptiness
     * check and preview bars render with no real events. Outside preview the real result passes
     * through.
     */
    @ModifyExpressionValue(method = "method_1796", at = @At(value = "INVOKE", target = "Ljava/util/Map;isEmpty()Z"))
    private boolean vanillahud$editing(boolean empty) {
        return !Huds.INSTANCE.getBossBar().getPreviewing() && empty;
    }

    /**
     * While previewing, the collection being iterated is replaced by previewBossEvents(), so the
     * loop draws the preview events instead of the map's real values.
     */
    @ModifyExpressionValue(method = "method_1796", at = @At(value = "INVOKE", target = "Ljava/util/Map;values()Ljava/util/Collection;"))
    private Collection<class_345> vanillahud$demo(Collection<class_345> original) {
        if (!Huds.INSTANCE.getBossBar().getPreviewing()) return original;
        return Huds.INSTANCE.getBossBar().previewBossEvents();
    }
}
