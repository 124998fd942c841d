// Stand-in for the game's boss bar overlay (class_337): the boss bars the server sent, drawn at the
// top centre, one 182 px bar per boss with its name above it, until a third of the screen is used.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class class_337 {
    private final class_310 field_2058;
    final Map<UUID, class_345> field_2060 = new LinkedHashMap<>();

    public class_337(class_310 client) {
        this.field_2058 = client;
    }

    public void method_1796(class_332 context) {
        if (!this.field_2060.isEmpty()) {
            int i = context.method_51421();
            int j = 12;
            for (class_345 bar : this.field_2060.values()) {
                int k = i / 2 - 91;
                this.method_1799(context, k, j, bar);
                class_2561 text = bar.method_5414();
                int m = this.field_2058.field_1772.method_27525(text);
                int n = i / 2 - m / 2;
                int o = j - 9;
                context.method_27535(this.field_2058.field_1772, text, n, o, 0xFFFFFF);
                j += 10 + 9;
                if (j >= context.method_51443() / 3) {
                    break;
                }
            }
        }
    }

    private void method_1799(class_332 context, int x, int y, class_1259 bar) {
        String color = bar.method_5420().name().toLowerCase(Locale.ROOT);
        this.method_48207(context, x, y, 182, class_2960.method_60656("boss_bar/" + color + "_background"));
        int width = (int) (bar.method_5412() * 182.0F);
        if (width > 0) {
            this.method_48207(context, x, y, width, class_2960.method_60656("boss_bar/" + color + "_progress"));
        }
    }

    /** Draws the first {@code width} px of a 182x5 bar sprite. */
    private void method_48207(class_332 context, int x, int y, int width, class_2960 sprite) {
        context.method_52708(sprite, 182, 5, 0, 0, x, y, width, 5);
    }

    /** Stand-in only: shows a boss bar, as the server's add packet would. */
    public void stubAdd(class_345 bar) {
        this.field_2060.put(bar.method_5407(), bar);
    }
}
