/*
 * Mixin into class_359 that, while the closed-captions HUD previews, renders demo subtitles built
 * from the current listener and forces the subtitles option on. The real subtitle list is copied,
 * replaced for one render and then refilled. A per-instance flag records that demo entries were
 * shown, so cleanup runs once after the preview ends.
 */
package org.melmevik.vanillahud.mixin.editor;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_359;
import net.minecraft.class_9054;

import org.melmevik.vanillahud.hud.Huds;
import org.melmevik.vanillahud.mixin.access.ISubtitleOverlay;
import org.melmevik.vanillahud.util.DemoData;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Slice;

@Mixin(class_359.class)
public abstract class SubtitleOverlayMixin {
    /**
     * Set on every forced render and cleared by the first plain render afterwards, so the
     * audible-list clear runs once per preview session.
     */
    @Unique
    private boolean vanillahud$forcedSubtitles;

    @Unique
    private static boolean vanillahud$editing() {
        return Huds.INSTANCE.getClosedCaptions().getPreviewing();
    }

    /*
     * While previewing, replace the subtitle list with demo subtitles for this render and
     * restore the real entries afterwards. Once previewing stops, the audible subtitles left
     * over from the demo are cleared.
     */
    @WrapMethod(method = "method_1957")
    private void vanillahud$forceSubtitles(class_332 graphics, Operation<Void> original) {
        class_359 thisOverlay = (class_359) (Object) this;
        ISubtitleOverlay accessor = (ISubtitleOverlay) (Object) this;
        // Read on every render, so the demo subtitles follow the listener's current comp_2165,
        // comp_2166 and method_55586 values.
        class_9054 listener = class_310.method_1551().method_1483().method_55593();
        // With no listener the preview falls through to the plain render, and the forced flag
        // stays unchanged.
        if (vanillahud$editing() && listener != null) {
            vanillahud$forcedSubtitles = true;
            List<Object> subtitles = accessor.getSubtitles();
            // The copy survives the clear below and is written back after the render.
            List<Object> previous = new ArrayList<>(subtitles);
            subtitles.clear();
            for (DemoData.DemoSubtitle subtitle : DemoData.demoSubtitles(listener.comp_2165(), listener.comp_2166(), listener.method_55586())) {
                thisOverlay.method_4884(subtitle.getSound(), subtitle.getEvent(), subtitle.getRange());
            }
            original.call(graphics);
            // Clearing before addAll drops whatever the demo render left, so exactly the saved
            // entries come back.
            subtitles.clear();
            subtitles.addAll(previous);
            return;
        }
        if (vanillahud$forcedSubtitles) {
            // Only the audible list needs clearing here, because the main list was already
            // restored at the end of each forced render.
            accessor.getAudibleSubtitles().clear();
            vanillahud$forcedSubtitles = false;
        }
        original.call(graphics);
    }

    /*
     * Treat the subtitles option as enabled while previewing.
     */
    @ModifyExpressionValue(
            method = "method_1957",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_7172;method_41753()Ljava/lang/Object;"),
            slice = @Slice(to = @At(value = "INVOKE", target = "Lnet/minecraft/class_1144;method_55593()Lnet/minecraft/class_9054;"))
    )
    private Object vanillahud$forceSubtitleOption(Object showSubtitles) {
        // The slice limits this to method_41753 calls before method_55593 in method_1957;
        // Boolean.TRUE is boxed because the hooked value is an Object.
        return vanillahud$editing() ? Boolean.TRUE : showSubtitles;
    }
}
