/*
 * Surrounds one sprite draw of the draw context with HudTransform calls that set up and undo an
 * upright-icon transform. It also moves two quad-drawing methods vertically by
 * HudTransform.mirrorShift. The same two quad methods are also wrapped by DrawCaptureMixin.
 */
package org.melmevik.vanillahud.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.minecraft.class_2960;
import net.minecraft.class_332;

import org.melmevik.vanillahud.render.HudTransform;
import org.spongepowered.asm.mixin.Mixin;

/**
 * Lets {@link HudTransform} keep icons upright and shift mirrored quads while they are drawn.
 */
@Mixin(class_332.class)
public class UprightIconMixin {
    @WrapMethod(method = "method_52706(Lnet/minecraft/class_2960;IIII)V")
    private void vanillahud$uprightIcon(class_2960 sprite, int x, int y, int width, int height,
                                        Operation<Void> original) {
        class_332 graphics = (class_332) (Object) this;
        // The returned flag records whether HudTransform changed anything, so the undo call runs
        // only in that case and always after the original draw.
        boolean rotated = HudTransform.uprightIcon(graphics, x, y, width, height);
        original.call(sprite, x, y, width, height);
        if (rotated) HudTransform.endUprightIcon(graphics);
    }

    /**
     * Shifts the quad vertically by the offset {@link HudTransform#mirrorShift} reports before
     * drawing it.
     */
    @WrapMethod(method = "method_25295(Lnet/minecraft/class_2960;IIIIIFFFF)V")
    private void vanillahud$mirrorQuad(class_2960 location, int x0, int x1, int y0, int y1, int z,
                                       float u0, float u1, float v0, float v1, Operation<Void> original) {
        // The offset is added to both y0 and y1, so the quad keeps its height and only moves; a
        // zero shift leaves the draw unchanged.
        int dy = HudTransform.mirrorShift(y0, y1);
        original.call(location, x0, x1, y0 + dy, y1 + dy, z, u0, u1, v0, v1);
    }

    @WrapMethod(method = "method_48466(Lnet/minecraft/class_2960;IIIIIFFFFFFFF)V")
    private void vanillahud$mirrorTintedQuad(class_2960 location, int x0, int x1, int y0, int y1, int z,
                                             float u0, float u1, float v0, float v1,
                                             float red, float green, float blue, float alpha,
                                             Operation<Void> original) {
        // The same vertical shift as the untinted quad; the tint values pass through untouched.
        int dy = HudTransform.mirrorShift(y0, y1);
        original.call(location, x0, x1, y0 + dy, y1 + dy, z, u0, u1, v0, v1, red, green, blue, alpha);
    }
}
