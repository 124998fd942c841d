/*
 * Mirrors the x positions of stat icon rows when a hud's fill side differs from vanilla's. Health
 * reflects its single start x at method entry, while armor, food, air and mount hearts reflect
 * every sprite blit's x. Left-anchored rows reflect about centre minus 91 plus 36, and
 * right-anchored rows about centre plus 91 minus 45. The centre is read from the client window on
 * every call.
 */
package org.melmevik.vanillahud.mixin.elements;

import net.minecraft.class_310;
import net.minecraft.class_329;

import org.melmevik.vanillahud.hud.Huds;
import org.melmevik.vanillahud.hud.StatBarHud;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Mirrors the icon rows of health, armor, food, air and mount hearts within
 * their half of the hotbar when the hud's fill side differs from vanilla's.
 */
@Mixin(class_329.class)
public class GuiMixinStatBars {
    private static final String BLIT = "Lnet/minecraft/client/gui/GuiGraphics;blitSprite(Lnet/minecraft/resources/ResourceLocation;IIII)V";
    /**
     * Argument index of x in method_52706(sprite, x, y, w, h), where the sprite is index 0.
     */
    private static final int X = 1;
    @Unique private static final String VANILLAHUD$GRAPHICS = "Lnet/minecraft/client/gui/GuiGraphics;";
    @Unique private static final String VANILLAHUD$GUI_WIDTH = "Lnet/minecraft/client/gui/GuiGraphics;guiWidth()I";
    @Unique private static final String VANILLAHUD$GUI_HEIGHT = "Lnet/minecraft/client/gui/GuiGraphics;guiHeight()I";

    /**
     * Recomputed on each call from the window's width, so it follows resizes with no cached state.
     */
    private static int vanillahud$centre() { return class_310.method_1551().method_22683().method_4486() / 2; }

    /** Mirrors an icon x on the left half unless the fill side is vanilla's (0). */
    private static int vanillahud$left(int x, StatBarHud hud) {
        if (hud.isDrawnAsVanilla() || hud.getFillSide() == StatBarHud.ALIGN_LEFT) return x;
        // Example with centre 240: x 149 becomes 2 * 149 + 72 - 149 = 221, and 221 maps back to
        // 149.
        return 2 * (vanillahud$centre() - 91) + 72 - x;
    }

    /** Food and bubbles are right-anchored, so they mirror unless the fill side is vanilla's (1). */
    private static int vanillahud$right(int x, StatBarHud hud) {
        if (hud.isDrawnAsVanilla() || hud.getFillSide() == StatBarHud.ALIGN_RIGHT) return x;
        // Example with centre 240: x 322 becomes 2 * 331 - 90 - 322 = 250, and 250 maps back to
        // 322.
        return 2 * (vanillahud$centre() + 91) - 90 - x;
    }

    /**
     * Rewrites the first int parameter at entry, so every heart position the method derives from
     * it is mirrored once.
     */
    @ModifyVariable(method = "method_37299", at = @At(value = "HEAD"), argsOnly = true, ordinal = 0)
    private int vanillahud$heartX(int original) { return vanillahud$left(original, Huds.INSTANCE.getHealth()); }

    @ModifyArg(method = "method_58478", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_332;method_52706(Lnet/minecraft/class_2960;IIII)V"), index = X)
    private static int vanillahud$armorX(int original) { return vanillahud$left(original, Huds.INSTANCE.getArmor()); }

    /**
     * Food and mount hearts both read the Hunger hud's fill side, so they mirror together in the
     * slot they share.
     */
    @ModifyArg(method = "method_58477", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_332;method_52706(Lnet/minecraft/class_2960;IIII)V"), index = X)
    private int vanillahud$foodX(int original) { return vanillahud$right(original, Huds.INSTANCE.getHunger()); }

    /**
     * Air follows its own hud's fill side, independent of food.
     */
    @ModifyArg(method = "method_1760", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_332;method_52706(Lnet/minecraft/class_2960;IIII)V"), index = X)
    private int vanillahud$airX(int original) { return vanillahud$right(original, Huds.INSTANCE.getAir()); }

    @ModifyArg(method = "method_1741", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_332;method_52706(Lnet/minecraft/class_2960;IIII)V"), index = X)
    private int vanillahud$mountX(int original) { return vanillahud$right(original, Huds.INSTANCE.getHunger()); }
}
