/*
 * Mixin into class_329 that feeds demo or held values into its render methods while the HUD editor
 * previews. Numeric values keyed as armor, health, maxHealth, absorption, food, saturation, air,
 * xpLevel and xpProgress pass through vanillahud$held, which asks the Health HUD preview and falls
 * back to the live value. Boolean checks are forced so those parts draw, and the regeneration and
 * hunger checks, the class_1316 lookup and the offhand stack are neutralised. The action bar, item
 * name and title renders are wrapped: shadowed fields are saved, overwritten with preview content,
 * the original runs, and the fields are restored. The global VanillaHud.previewing() gates the
 * status, XP, scoreboard and effect hooks, while the text widgets, tab list and hotbar check their
 * own HUD.
 */
package org.melmevik.vanillahud.mixin.editor;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import java.util.Collection;

import net.minecraft.class_1293;
import net.minecraft.class_1316;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_266;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.objectweb.asm.Opcodes;
import org.melmevik.oneconfig.api.hud.v1.HudPreview;
import org.melmevik.vanillahud.hud.Huds;
import org.melmevik.vanillahud.hud.VanillaHud;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_329.class)
public abstract class GuiEditorMixin {
    /**
     * These shadowed fields are written only inside the wrappers below, each of which saves them
     * before overwriting and restores them after the original render.
     */
    @Shadow
    private class_2561 field_2018;

    @Shadow
    private int field_2041;

    @Shadow
    private boolean field_2038;

    @Shadow
    private class_1799 field_2031;

    @Shadow
    private int field_2040;

    @Shadow
    private class_2561 field_2016;

    @Shadow
    private class_2561 field_2039;

    @Shadow
    private int field_2023;

    @Shadow
    private int field_2037;

    @Shadow
    private int field_2017;

    @Shadow
    private int field_2036;

    /**
     * The single switch tested by the status bar, XP, scoreboard and effect hooks; the text
     * widgets and tab list test their own HUD's getPreviewing() instead.
     */
    @Unique
    private static boolean vanillahud$editing() {
        return VanillaHud.previewing();
    }

    /**
     * Gives the same answer as vanillahud$editing, and only the method_2908 gate in method_55805
     * uses it.
     */
    @Unique
    private static boolean vanillahud$statusBars() {
        return vanillahud$editing();
    }

    /*
     * Asks the Health HUD preview for the value under the given key; the live value is offered
     * only when liveSignal holds, and is used as the fallback when no value comes back.
     */
    @Unique
    private static <T> T vanillahud$held(String id, T live, boolean liveSignal, T demo) {
        // The supplier yields null when liveSignal is false, so a live value that fails the
        // caller's check is not offered to previewValue.
        T shown = HudPreview.previewValue(Huds.INSTANCE.getHealth(), id, () -> liveSignal ? live : null, demo);
        // Callers pass boxed primitives, so live is never null and neither is the result.
        return shown != null ? shown : live;
    }

    /**
     * The handler is static because Mixin requires it to match its static target method_58478. A
     * live armor of 0 fails armor > 0 and is not offered, leaving 20 as the demo.
     */
    @ModifyExpressionValue(method = "method_58478", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1657;method_6096()I"))
    private static int vanillahud$forceArmor(int armor) {
        if (!vanillahud$editing()) return armor;
        return vanillahud$held("armor", armor, armor > 0, 20);
    }

    @ModifyExpressionValue(method = "method_1760", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1657;method_6032()F"))
    private float vanillahud$forceHealth(float health) {
        // For example, a live 0f fails health > 0f, so previewValue gets no live value; if it also
        // returns null, 0f is shown.
        if (!vanillahud$editing()) return health;
        return vanillahud$held("health", health, health > 0f, 20f);
    }

    @ModifyExpressionValue(method = "method_1760", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1657;method_45325(Lnet/minecraft/class_6880;)D"))
    private double vanillahud$forceMaxHealth(double maxHealth) {
        if (!vanillahud$editing()) return maxHealth;
        // A maxHealth of 20.0 pairs with the health demo of 20f.
        return vanillahud$held("maxHealth", maxHealth, maxHealth > 0, 20.0);
    }

    @ModifyExpressionValue(method = "method_1760", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1657;method_6067()F"))
    private float vanillahud$forceAbsorption(float absorption) {
        if (!vanillahud$editing()) return absorption;
        // Here liveSignal is always true, so live absorption is offered even when it is 0f, and
        // the demo is also 0f.
        return vanillahud$held("absorption", absorption, true, 0f);
    }

    @ModifyExpressionValue(method = "method_1760", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1657;method_6059(Lnet/minecraft/class_6880;)Z"))
    private boolean vanillahud$forceNoRegeneration(boolean hasRegeneration) {
        // Returns false whenever editing and the real answer otherwise, so the method_6059 check
        // in method_1760 never passes during preview.
        return !vanillahud$editing() && hasRegeneration;
    }

    @ModifyExpressionValue(method = "method_58477", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1702;method_7586()I"))
    private int vanillahud$forceFood(int food) {
        if (!vanillahud$editing()) return food;
        // A live food of 0 is not offered; the demo is 20, the same as for health.
        return vanillahud$held("food", food, food > 0, 20);
    }

    @ModifyExpressionValue(method = "method_58477", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1702;method_7589()F"))
    private float vanillahud$forceSaturation(float saturation) {
        if (!vanillahud$editing()) return saturation;
        // As with absorption, the live saturation is always offered, with a demo of 5f.
        return vanillahud$held("saturation", saturation, true, 5f);
    }

    @ModifyExpressionValue(method = "method_58477", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1657;method_6059(Lnet/minecraft/class_6880;)Z"))
    private boolean vanillahud$forceNoHunger(boolean hasHunger) {
        // Does the same for method_58477 as the regeneration hook does for method_1760: false
        // throughout editing.
        return !vanillahud$editing() && hasHunger;
    }

    @ModifyExpressionValue(method = "method_1759", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1657;method_6079()Lnet/minecraft/class_1799;"))
    private class_1799 vanillahud$forceNoOffhand(class_1799 offhand) {
        // Gated by the hotbar HUD's showsDemo rather than the global switch; the offhand stack is
        // replaced by the shared constant class_1799.field_8037.
        if (Huds.INSTANCE.getHotbar().showsDemo()) return class_1799.field_8037;
        return offhand;
    }

    @WrapMethod(method = "method_55800")
    private void vanillahud$forceActionBar(class_332 graphics, class_9779 delta, Operation<Void> original) {
        if (!Huds.INSTANCE.getActionBar().getPreviewing()) {
            original.call(graphics, delta);
            return;
        }
        // All three values are saved before the overwrite, so the restore after original.call
        // leaves the live message, tick count and flag as they were.
        class_2561 previousMessage = this.field_2018;
        int previousTicks = this.field_2041;
        boolean previousAnimate = this.field_2038;
        this.field_2018 = Huds.INSTANCE.getActionBar().previewMessage();
        // The fixed values 60 and false are what the original render reads for this one call.
        this.field_2041 = 60;
        this.field_2038 = false;
        original.call(graphics, delta);
        this.field_2018 = previousMessage;
        this.field_2041 = previousTicks;
        this.field_2038 = previousAnimate;
    }

    @WrapMethod(method = "method_1749")
    private void vanillahud$forceItemName(class_332 graphics, Operation<Void> original) {
        if (!Huds.INSTANCE.getHeldItemTooltip().getPreviewing()) {
            original.call(graphics);
            return;
        }
        class_1799 previousItem = this.field_2031;
        int previousTicks = this.field_2040;
        // Only the item and its tick count (fixed at 100) are swapped; the restore after the
        // render puts the live values back.
        this.field_2031 = Huds.INSTANCE.getHeldItemTooltip().previewItem();
        this.field_2040 = 100;
        original.call(graphics);
        this.field_2031 = previousItem;
        this.field_2040 = previousTicks;
    }

    /*
     * Treat the interaction manager check in method_1749 as true while the held item tooltip
     * is being previewed.
     */
    @ModifyExpressionValue(method = "method_1749", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_636;method_2908()Z"))
    private boolean vanillahud$forceItemNameOffset(boolean canHurtPlayer) {
        // The OR passes the real result through unchanged when not previewing.
        return Huds.INSTANCE.getHeldItemTooltip().getPreviewing() || canHurtPlayer;
    }

    /*
     * Temporarily swap in the demo title, subtitle and timings, then restore the real ones.
     */
    @WrapMethod(method = "method_55801")
    private void vanillahud$forceTitle(class_332 graphics, class_9779 delta, Operation<Void> original) {
        if (!Huds.INSTANCE.getTitle().getPreviewing()) {
            original.call(graphics, delta);
            return;
        }
        class_2561 previousTitle = this.field_2016;
        class_2561 previousSubtitle = this.field_2039;
        int previousTitleTime = this.field_2023;
        int previousFadeIn = this.field_2037;
        int previousStay = this.field_2017;
        int previousFadeOut = this.field_2036;
        // Title and subtitle come from two different HUDs, but only the title HUD's previewing
        // flag gates this swap.
        class_2561 title = Huds.INSTANCE.getTitle().previewText();
        this.field_2039 = Huds.INSTANCE.getSubtitle().previewText();
        this.field_2016 = title;
        this.field_2037 = 10;
        this.field_2017 = 70;
        this.field_2036 = 20;
        // This gives 20 + 70 = 90. It reads field_2036 and field_2017 after they are assigned
        // above, so those writes must come first.
        this.field_2023 = field_2036 + field_2017;
        original.call(graphics, delta);
        this.field_2016 = previousTitle;
        this.field_2039 = previousSubtitle;
        this.field_2023 = previousTitleTime;
        this.field_2037 = previousFadeIn;
        this.field_2017 = previousStay;
        this.field_2036 = previousFadeOut;
    }

    @ModifyExpressionValue(method = "method_55805", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_636;method_2908()Z"))
    private boolean vanillahud$forceHealthHungerAir(boolean canHurtPlayer) {
        // Forces the method_2908 check in method_55805 true for the whole editing period;
        // otherwise the real value passes through.
        return vanillahud$statusBars() || canHurtPlayer;
    }

    /*
     * Air bubbles only draw while the air value is below 300, so the demo value is 299.
     */
    @ModifyExpressionValue(method = "method_1760", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1657;method_5669()I"))
    private int vanillahud$forceAir(int air) {
        if (!vanillahud$editing()) return air;
        // A live 300 fails air < 300 and is not offered, leaving the 299 demo; a live 150 passes
        // and is offered. A live 0 is not offered either.
        return vanillahud$held("air", air, air > 0 && air < 300, 299);
    }

    @ModifyExpressionValue(method = "method_56136", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_329;method_56135()Z"))
    private boolean vanillahud$forceXpLevelVisible(boolean originallyVisible) {
        // The same method_56135 check is forced again in method_55805 by vanillahud$forceXpBar;
        // both are needed because each injection covers only its own method.
        return vanillahud$editing() || originallyVisible;
    }

    @ModifyExpressionValue(method = "method_56136", at = @At(value = "FIELD", target = "Lnet/minecraft/class_746;field_7520:I", opcode = Opcodes.GETFIELD))
    private int vanillahud$forceXpLevel(int experienceLevel) {
        if (!vanillahud$editing()) return experienceLevel;
        // A live level 0 is not offered, and the demo is 30.
        return vanillahud$held("xpLevel", experienceLevel, experienceLevel > 0, 30);
    }

    @ModifyExpressionValue(method = "method_55805", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_746;method_45773()Lnet/minecraft/class_1316;"))
    private class_1316 vanillahud$forceNoJumpBar(class_1316 jumpableVehicle) {
        // During editing, method_55805 sees null instead of the class_1316 value for the whole
        // preview.
        return vanillahud$editing() ? null : jumpableVehicle;
    }

    @ModifyExpressionValue(method = "method_1754", at = @At(value = "FIELD", target = "Lnet/minecraft/class_746;field_7510:F", opcode = Opcodes.GETFIELD))
    private float vanillahud$forceXpProgress(float experienceProgress) {
        if (!vanillahud$editing()) return experienceProgress;
        // Progress of exactly 0f is not offered; the demo 0.5f is a half-filled value in the float
        // that field_7510 holds.
        return vanillahud$held("xpProgress", experienceProgress, experienceProgress > 0f, 0.5f);
    }

    @ModifyExpressionValue(method = "method_55805", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_329;method_56135()Z"))
    private boolean vanillahud$forceXpBar(boolean originallyVisible) {
        return vanillahud$editing() || originallyVisible;
    }

    /*
     * While the tab list is previewed, force the key check on and the local-server check off.
     */
    @ModifyExpressionValue(method = "method_55804", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_304;method_1434()Z"))
    private boolean vanillahud$forceTabListKey(boolean tabKeyDown) {
        return Huds.INSTANCE.getTabList().getPreviewing() || tabKeyDown;
    }

    @ModifyExpressionValue(method = "method_55804", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_310;method_1542()Z"))
    private boolean vanillahud$forceTabListLocal(boolean localServer) {
        // The sense is inverted compared with the key hook: previewing forces false, and otherwise
        // the real value is kept.
        return !Huds.INSTANCE.getTabList().getPreviewing() && localServer;
    }

    /*
     * Show the scoreboard HUD's preview objective while editing.
     */
    @ModifyExpressionValue(method = "method_55803", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_269;method_1189(Lnet/minecraft/class_8646;)Lnet/minecraft/class_266;", ordinal = 1))
    private class_266 vanillahud$forceScoreboard(class_266 objective) {
        // ordinal = 1 picks the second method_1189 call in method_55803; the first call is left
        // untouched.
        return vanillahud$editing() ? Huds.INSTANCE.getScoreboard().previewObjective() : objective;
    }

    /*
     * Show the status effects HUD's preview effects while editing.
     */
    @ModifyExpressionValue(method = "method_1765", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_746;method_6026()Ljava/util/Collection;"))
    private Collection<class_1293> vanillahud$forceEffects(Collection<class_1293> effects) {
        // The preview collection replaces the player's whether or not the player has any effects.
        if (vanillahud$editing()) return Huds.INSTANCE.getStatusEffects().previewEffects();
        return effects;
    }
}
