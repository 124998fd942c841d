// Stand-in for the game's status effect instance (class_1293): an effect with its remaining
// duration (ticks, -1 for infinite) and its ambient and icon flags (the HUD draws neither the
// amplifier nor particles, so those aren't kept).
package net.minecraft;

public class class_1293 {
    private final class_6880<class_1291> type;
    private final int duration;
    private final boolean ambient;
    private final boolean showIcon;

    public class_1293(class_6880<class_1291> type, int duration, int amplifier, boolean ambient, boolean showParticles, boolean showIcon) {
        this.type = type;
        this.duration = duration;
        this.ambient = ambient;
        this.showIcon = showIcon;
    }

    public class_1293(class_6880<class_1291> type, int duration, int amplifier) {
        this(type, duration, amplifier, false, true, true);
    }

    public class_6880<class_1291> method_5579() {
        return this.type;
    }

    public int method_5584() {
        return this.duration;
    }

    public boolean method_5591() {
        return this.ambient;
    }

    public boolean method_5592() {
        return this.showIcon;
    }

    public boolean method_48559() {
        return this.duration == -1;
    }

    /** Whether the effect runs out within {@code ticks} (never, for an infinite one). */
    public boolean method_48557(int ticks) {
        return !method_48559() && this.duration <= ticks;
    }
}
