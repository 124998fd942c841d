// Stand-in for the game's closed captions overlay (class_359): it keeps one entry per subtitle text
// with the places and times it was heard (the HUD's stubCaption hands it each sound); while
// subtitles are on it draws those within hearing at the bottom right, newest sound per entry,
// fading over the notification time, with an arrow towards sounds to the side.
package net.minecraft;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class class_359 {
    /** How long a caption shows, in milliseconds (times the notification display time, 1 here). */
    private static final long field_32169 = 3000L;
    private final class_310 field_2182;
    private final List<class_360> field_2183 = new ArrayList<>();
    private final List<class_360> field_47672 = new ArrayList<>();

    public class_359(class_310 client) {
        this.field_2182 = client;
    }

    public void method_1957(class_332 context) {
        class_1144 soundManager = this.field_2182.method_1483();
        if (this.field_2182.field_1690.method_42443().method_41753()) {
            class_9054 listener = soundManager.method_55593();
            class_243 position = listener.comp_2165();
            class_243 forward = listener.comp_2166();
            class_243 right = listener.method_55586();
            this.field_47672.clear();
            for (class_360 entry : this.field_2183) {
                if (entry.method_55590(position)) {
                    this.field_47672.add(entry);
                }
            }

            if (!this.field_47672.isEmpty()) {
                class_327 font = this.field_2182.field_1772;
                int row = 0;
                int widest = 0;
                double displayTime = 1.0;
                Iterator<class_360> iterator = this.field_47672.iterator();
                while (iterator.hasNext()) {
                    class_360 entry = iterator.next();
                    entry.method_55589(field_32169 * displayTime);
                    if (!entry.method_55588()) {
                        widest = Math.max(widest, font.method_27525(entry.method_1960()));
                    } else {
                        iterator.remove();
                    }
                }
                widest += font.method_1727("<") + font.method_1727(" ") + font.method_1727(">") + font.method_1727(" ");

                for (class_360 entry : this.field_47672) {
                    class_2561 text = entry.method_1960();
                    class_9053 nearest = entry.method_55587(position);
                    if (nearest == null) {
                        continue;
                    }
                    class_243 direction = nearest.comp_2167().method_1020(position).method_1029();
                    double side = right.method_1026(direction);
                    double ahead = forward.method_1026(direction);
                    boolean inFront = ahead > 0.5;
                    int halfWidth = widest / 2;
                    int lineHeight = font.field_2000;
                    int halfHeight = lineHeight / 2;
                    int textWidth = font.method_27525(text);
                    float age = (float) (System.currentTimeMillis() - nearest.comp_2168()) / (float) (field_32169 * displayTime);
                    int fade = (int) Math.floor(255.0F + Math.min(Math.max(age, 0.0F), 1.0F) * (75.0F - 255.0F));
                    class_4587 pose = context.method_51448();
                    pose.method_22903();
                    pose.method_46416((float) context.method_51421() - (float) halfWidth - 2.0F, (float) (context.method_51443() - 35) - (float) (row * (lineHeight + 1)), 0.0F);
                    context.method_25294(-halfWidth - 1, -halfHeight - 1, halfWidth + 1, halfHeight + 1, this.field_2182.field_1690.method_19345(0.8F));
                    int color = 0xFF000000 | fade << 16 | fade << 8 | fade;
                    if (!inFront) {
                        if (side > 0.0) {
                            context.method_25303(font, ">", halfWidth - font.method_1727(">"), -halfHeight, color);
                        } else if (side < 0.0) {
                            context.method_25303(font, "<", -halfWidth, -halfHeight, color);
                        }
                    }
                    context.method_27535(font, text, -textWidth / 2, -halfHeight, color);
                    pose.method_22909();
                    row++;
                }
            }
        }
    }

    /** A sound with a subtitle was heard: its entry (made if new) takes the place and time. */
    public void method_4884(class_1113 sound, class_1146 soundSet, float range) {
        if (soundSet.method_4886() != null) {
            class_2561 text = soundSet.method_4886();
            class_243 position = new class_243(sound.method_4784(), sound.method_4779(), sound.method_4778());
            for (class_360 entry : this.field_2183) {
                if (entry.method_1960().equals(text)) {
                    entry.method_1961(position);
                    return;
                }
            }
            this.field_2183.add(new class_360(text, range, position));
        }
    }

    /** A subtitle: its text, how far it is heard, and where and when its sounds played. */
    public static class class_360 {
        private final class_2561 field_2188;
        private final float field_47673;
        private final List<class_9053> field_47674 = new ArrayList<>();

        public class_360(class_2561 text, float range, class_243 position) {
            this.field_2188 = text;
            this.field_47673 = range;
            this.field_47674.add(new class_9053(position, System.currentTimeMillis()));
        }

        public class_2561 method_1960() {
            return this.field_2188;
        }

        /** The sound of this subtitle nearest to {@code position}, or null if none is left. */
        public class_9053 method_55587(class_243 position) {
            class_9053 nearest = null;
            double nearestDistance = Double.MAX_VALUE;
            for (class_9053 sound : this.field_47674) {
                double distance = sound.comp_2167().method_1022(position);
                if (distance < nearestDistance) {
                    nearestDistance = distance;
                    nearest = sound;
                }
            }
            return nearest;
        }

        /** Heard again at {@code position}: that place's time starts over. */
        public void method_1961(class_243 position) {
            this.field_47674.removeIf(sound -> sound.comp_2167().method_1020(position).method_1033() == 0.0);
            this.field_47674.add(new class_9053(position, System.currentTimeMillis()));
        }

        public boolean method_55590(class_243 position) {
            if (Float.isInfinite(this.field_47673)) {
                return true;
            }
            class_9053 nearest = this.method_55587(position);
            return nearest != null && nearest.comp_2167().method_1022(position) <= this.field_47673;
        }

        /** Drops the sounds older than {@code maxAge} ms. */
        public void method_55589(double maxAge) {
            long now = System.currentTimeMillis();
            this.field_47674.removeIf(sound -> (double) (now - sound.comp_2168()) > maxAge);
        }

        public boolean method_55588() {
            return this.field_47674.isEmpty();
        }
    }

    /** One sound of a subtitle: where and when (ms) it played. */
    public record class_9053(class_243 comp_2167, long comp_2168) {
    }
}
