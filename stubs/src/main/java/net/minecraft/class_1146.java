// Stand-in for the game's sound set (class_1146): a sound event's subtitle (a translated text), or
// none.
package net.minecraft;

public class class_1146 {
    private final class_2561 subtitle;

    public class_1146(class_2960 id, String subtitle) {
        this.subtitle = subtitle == null ? null : class_2561.method_43471(subtitle);
    }

    /** The subtitle, or null for a sound without one. */
    public class_2561 method_4886() {
        return this.subtitle;
    }
}
