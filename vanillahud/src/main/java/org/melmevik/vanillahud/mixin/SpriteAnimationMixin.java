package org.melmevik.vanillahud.mixin;

import net.minecraft.class_7764;

import org.melmevik.vanillahud.render.AnimatedSprite;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Keeps the animation object and the animation state returned by the sprite contents attached to
 * the contents they belong to, and exposes them through {@link AnimatedSprite}.
 */
@Mixin(class_7764.class)
public abstract class SpriteAnimationMixin implements AnimatedSprite {

    @Unique
    private Object vanillahud$animation;
    @Unique
    private Object vanillahud$animationState;

    /**
     * Each return overwrites the stored value. Until method_45812 has run on this instance, the
     * accessor returns null.
     */
    @Inject(method = "method_45812", at = @At("RETURN"))
    private void vanillahud$keepAnimation(CallbackInfoReturnable<?> cir) {
        vanillahud$animation = cir.getReturnValue();
    }

    /**
     * The same rule applies: the latest method_45818 result wins, and the value is null before the
     * first call.
     */
    @Inject(method = "method_45818", at = @At("RETURN"))
    private void vanillahud$keepAnimationState(CallbackInfoReturnable<?> cir) {
        vanillahud$animationState = cir.getReturnValue();
    }

    @Override
    public Object vanillahud$animation() {
        return vanillahud$animation;
    }

    @Override
    public Object vanillahud$animationState() {
        return vanillahud$animationState;
    }
}
