// Stand-in for the game's scoreboard objective (class_266): an objective with the display
// name shown as the sidebar title and an optional number format for its scores.
package net.minecraft;

public class class_266 {
    private final class_269 scoreboard;
    private final class_2561 displayName;
    private final class_9022 numberFormat;

    public class_266(class_269 scoreboard, class_2561 displayName, class_9022 numberFormat) {
        this.scoreboard = scoreboard;
        this.displayName = displayName;
        this.numberFormat = numberFormat;
    }

    public class_269 method_1117() {
        return this.scoreboard;
    }

    public class_2561 method_1114() {
        return this.displayName;
    }

    /** The objective's own number format, or null. */
    public class_9022 method_55381() {
        return this.numberFormat;
    }

    /** The objective's own number format, or {@code fallback} without one. */
    public class_9022 method_55380(class_9022 fallback) {
        return this.numberFormat != null ? this.numberFormat : fallback;
    }
}
