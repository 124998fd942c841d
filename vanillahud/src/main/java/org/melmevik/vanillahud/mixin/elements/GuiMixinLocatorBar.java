/*
 * Wraps the vanilla HUD's contextual bar drawing so the experience bar and locator bar follow the
 * experience-bar HUD element's visibility, placement and preview. During hotbar drawing, the
 * background wrap hides, previews or draws the bar and then may add a locator overlay. The
 * foreground wrap draws inside the element's transform. The two nextContextualInfoState hooks
 * steer vanilla's choice of bar, so that the experience bar stays selected while the locator is
 * overlaid or previewed. The locator instance used for the overlay is cached in a per-HUD field.
 */
package org.melmevik.vanillahud.mixin.elements;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;
import net.minecraft.client.gui.contextualbar.ContextualBar;
import net.minecraft.client.gui.contextualbar.ExperienceBar;
import net.minecraft.client.gui.contextualbar.LocatorBar;
import net.minecraft.client.player.LocalPlayer;

import org.melmevik.vanillahud.compat.HudElementCompat;
import org.melmevik.vanillahud.hud.ExperienceBarHud;
import org.melmevik.vanillahud.hud.Huds;
import org.melmevik.vanillahud.render.HudCapture;
import org.melmevik.vanillahud.render.HudTransform;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(Hud.class)
public class GuiMixinLocatorBar {

    /**
     * Created on the first overlay draw and reused afterwards; it is separate from whatever bar
     * vanilla itself selects.
     */
    @Unique
    private ContextualBar vanillahud$locator;
    /** Wraps the contextual bar's render-state extract in the experience bar's transform. */
    @WrapOperation(method = "extractHotbarAndDecorations", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/contextualbar/ContextualBar;extractRenderState(Lnet/minecraft/client/gui/GuiGraphicsExtractor;Lnet/minecraft/client/DeltaTracker;)V"))
    private void vanillahud$locatorBar(ContextualBar bar, GuiGraphicsExtractor graphics, DeltaTracker delta, Operation<Void> original) {
        ExperienceBarHud hud = Huds.INSTANCE.getExperienceBar();

        // Hidden experience bar: skip its foreground, as its background is skipped
        if (bar instanceof ExperienceBar && !hud.shouldDraw()) return;

        // Another HUD mod already wraps this bar: draw vanilla without our transform
        if (HudElementCompat.INSTANCE.getInfoBarForegroundWrapped()) {
            original.call(bar, graphics, delta);
            return;
        }

        // Cleared before each draw so that the check after the draw only sees what this call set.
        HudCapture.locatorDrawn = false;
        HudTransform.begin(graphics, hud, 1);
        original.call(bar, graphics, delta);
        HudTransform.end(graphics);
        // If a locator bar draws nothing inside the transform, HudCapture is told that the element
        // was skipped.
        if (bar instanceof LocatorBar && !HudCapture.locatorDrawn) HudCapture.skipped(hud, 1);
    }

    /**
     * The locator bar drawn over the experience bar, following the "Overlay Locator bar" toggle,
     * only while there are waypoints.
     */
    @Unique
    private void vanillahud$drawLocatorOverlay(ExperienceBarHud hud, GuiGraphicsExtractor graphics, DeltaTracker delta) {
        // The toggle check runs before the waypoint lookup; the lookup reads the local player's
        // connection.
        if (!vanillahud$overlaysLocator(hud)) return;
        if (!Minecraft.getInstance().player.connection.getWaypointManager().hasWaypoints()) return;

        // Inside an active capture, draw into it instead of opening a nested transform
        boolean nested = HudCapture.isCapturing(hud);
        // Opening a second transform inside a capture would apply the element's transform twice.
        if (!nested) HudTransform.begin(graphics, hud, 1);
        if (vanillahud$locator == null) vanillahud$locator = new LocatorBar(Minecraft.getInstance());
        vanillahud$locator.extractRenderState(graphics, delta);
        if (!nested) HudTransform.end(graphics);
    }

    @Unique
    private static boolean vanillahud$overlaysLocator(ExperienceBarHud hud) {
        // Previewing and vanilla-style drawing both turn the overlay off, even when the toggle is
        // on.
        if (!hud.getOverlayLocatorBar() || hud.getPreviewing() || hud.isDrawnAsVanilla()) return false;
        Minecraft minecraft = Minecraft.getInstance();
        // The overlay also needs a jumpable vehicle or a game mode with experience.
        return minecraft.player.jumpableVehicle() != null || minecraft.gameMode.hasExperience();
    }

    /** Keeps the experience bar selected instead of the locator bar while the locator is overlaid or previewing. */
    @ModifyExpressionValue(method = "nextContextualInfoState", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/waypoints/ClientWaypointManager;hasWaypoints()Z"))
    private boolean vanillahud$keepBarUnderLocator(boolean hasWaypoints) {
        // With waypoints, previewing off and overlay on, this returns false. Vanilla then acts as
        // if there were no waypoints and keeps the experience bar. With the overlay off it returns
        // true and vanilla picks the locator.
        if (!hasWaypoints) return false;
        ExperienceBarHud hud = Huds.INSTANCE.getExperienceBar();
        return !hud.getPreviewing() && !vanillahud$overlaysLocator(hud);
    }

    @ModifyExpressionValue(method = "nextContextualInfoState", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/Hud;willPrioritizeExperienceInfo()Z"))
    private boolean vanillahud$prioritizeExperience(boolean experienceInfo) {
        // When the element is hidden, vanilla never prioritises experience info, whatever it
        // computed.
        return experienceInfo && Huds.INSTANCE.getExperienceBar().shouldDraw();
    }

    @WrapOperation(method = "extractHotbarAndDecorations", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/contextualbar/ContextualBar;extractBackground(Lnet/minecraft/client/gui/GuiGraphicsExtractor;Lnet/minecraft/client/DeltaTracker;)V"))
    private void vanillahud$experienceBar(ContextualBar bar, GuiGraphicsExtractor graphics, DeltaTracker delta, Operation<Void> original) {
        ExperienceBarHud hud = Huds.INSTANCE.getExperienceBar();

        // Hidden experience bar: skip its background
        if (bar instanceof ExperienceBar && !hud.shouldDraw()) return;

        // Outside preview, the locator overlay is drawn right after the bar background, so it lies
        // on top of it.
        if (!hud.getPreviewing()) {
            original.call(bar, graphics, delta);
            vanillahud$drawLocatorOverlay(hud, graphics, delta);
            return;
        }

        // Preview shows a half-filled bar
        LocalPlayer player = Minecraft.getInstance().player;
        // The real progress is saved and put back after the draw, so only this preview frame sees
        // 0.5.
        float savedProgress = player.experienceProgress;
        player.experienceProgress = 0.5f;
        original.call(bar, graphics, delta);
        player.experienceProgress = savedProgress;
    }
}
