// Stand-in for the game's options (class_315): the settings the HUD reads, with the game's
// defaults: subtitles off, text background opacity 0.5 shown behind chat only, HUD shown.
package net.minecraft;

public class class_315 {
    /** The key that shows the player list while held. */
    public final class_304 field_1907 = new class_304();
    /** Whether the HUD is hidden (F1). */
    public boolean field_1842;
    private final class_7172<Boolean> showSubtitles = new class_7172<>(false);
    private final class_7172<Double> textBackgroundOpacity = new class_7172<>(0.5);
    private final class_7172<Boolean> backgroundForChatOnly = new class_7172<>(true);

    public class_7172<Boolean> method_42443() {
        return this.showSubtitles;
    }

    /**
     * The background colour behind text: the text background opacity as alpha on black, or, while
     * the background is for chat only, {@code fallbackOpacity}.
     */
    public int method_19345(float fallbackOpacity) {
        double opacity = this.backgroundForChatOnly.method_41753() ? fallbackOpacity : this.textBackgroundOpacity.method_41753();
        return (int) (opacity * 255.0) << 24;
    }

    /** As {@link #method_19345}, but with a whole fallback colour. */
    public int method_19344(int fallbackColor) {
        return this.backgroundForChatOnly.method_41753() ? fallbackColor : (int) (this.textBackgroundOpacity.method_41753() * 255.0) << 24;
    }
}
