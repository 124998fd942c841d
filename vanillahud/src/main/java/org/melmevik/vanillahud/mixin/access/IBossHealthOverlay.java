package org.melmevik.vanillahud.mixin.access;

import java.util.Map;
import java.util.UUID;

import net.minecraft.class_337;
import net.minecraft.class_345;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * The boss bars the overlay draws, keyed by boss id, in the order they are drawn.
 */
@Mixin(class_337.class)
public interface IBossHealthOverlay {
    @Accessor("field_2060")
    Map<UUID, class_345> getEvents();
}
