package org.melmevik.vanillahud.mixin.access;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_329;
import net.minecraft.class_359;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Reads the in-game HUD's message state: the title and subtitle with their timer, the action bar
 * message with its timer, the held item name with its timer, and the closed captions overlay.
 */
@Mixin(class_329.class)
public interface IGui {
    @Accessor("field_2016")
    class_2561 getTitle();

    @Accessor("field_2023")
    int getTitleTime();

    @Accessor("field_2039")
    class_2561 getSubtitle();

    @Accessor("field_2018")
    class_2561 getOverlay();

    @Accessor("field_2041")
    int getOverlayMessageTime();

    @Accessor("field_2031")
    class_1799 getLastToolHighlight();

    @Accessor("field_2040")
    int getToolHighlightTimer();

    @Accessor("field_2027")
    class_359 getSubtitleOverlay();
}
