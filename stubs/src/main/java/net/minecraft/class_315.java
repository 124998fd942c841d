// Stand-in for the game's options (class_315): the settings the HUD reads, with the game's
// defaults: subtitles off, the text background shown behind chat only.
package net.minecraft;

public class class_315 {
    /** The key that shows the player list while held. */
    public final class_304 field_1907 = new class_304();
    private final class_7172<Boolean> showSubtitles = new class_7172<>(false);

    public class_7172<Boolean> method_42443() {
        return this.showSubtitles;
    }

    /**
     * The background colour behind text other than chat: as the text background is for chat only,
     * {@code fallbackOpacity} as alpha on black.
     */
    public int method_19345(float fallbackOpacity) {
        return (int) (fallbackOpacity * 255.0) << 24;
    }

    /** As {@link #method_19345}, but with a whole fallback colour: {@code fallbackColor} itself. */
    public int method_19344(int fallbackColor) {
        return fallbackColor;
    }
}
