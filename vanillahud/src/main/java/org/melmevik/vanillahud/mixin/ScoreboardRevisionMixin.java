/*
 * Calls HudInternals.bumpScoreboardRevision at the start of a set of scoreboard methods, so the
 * HUD can tell that scoreboard state has changed. Instances of the server scoreboard subclass are
 * excluded at run time.
 */
package org.melmevik.vanillahud.mixin;

import net.minecraft.class_268;
import net.minecraft.class_269;
import net.minecraft.class_2995;

import org.melmevik.vanillahud.hud.HudInternals;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Bumps the HUD's scoreboard revision whenever a scoreboard is mutated. Server scoreboards
 * ({@code class_2995}) are skipped.
 */
@Mixin(class_269.class)
public class ScoreboardRevisionMixin {

    /**
     * With require = 12, startup fails unless all twelve listed targets are found and injected.
     */
    @Inject(
        method = {
            "method_1185", "method_1175", "method_1173", "method_1176", "method_55337", "method_1152",
            "method_1190", "method_1160", "method_1154", "method_1193", "method_1158",
            "method_1157(Ljava/lang/String;Lnet/minecraft/class_268;)V",
        },
        at = @At("HEAD"),
        require = 12
    )
    private void vanillahud$bump(CallbackInfo ci) {
        bump();
    }

    /**
     * Kept separate because this target returns a value, so its callback needs matching parameters
     * and a CallbackInfoReturnable.
     */
    @Inject(method = "method_1172", at = @At("HEAD"))
    private void vanillahud$bumpMembership(String username, class_268 team, CallbackInfoReturnable<Boolean> cir) {
        bump();
    }

    private void bump() {
        // The mixin is applied to the base class, so subclass instances reach this code too; the
        // type check is what skips them.
        if (!((Object) this instanceof class_2995)) {
            HudInternals.bumpScoreboardRevision();
        }
    }
}
