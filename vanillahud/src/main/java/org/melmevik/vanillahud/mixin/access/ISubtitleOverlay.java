/*
 * Mixin accessor for two private lists of class_359, which SubtitleOverlayMixin clears and refills
 * around a subtitle render.
 */
package org.melmevik.vanillahud.mixin.access;

import java.util.List;

import net.minecraft.class_359;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_359.class)
public interface ISubtitleOverlay {
    @Accessor("field_47672")
    List<?> getAudibleSubtitles();

    @Accessor("field_2183")
    List<Object> getSubtitles();
}
