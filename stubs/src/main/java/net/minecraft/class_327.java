// Stand-in for the game's font (class_327): a fixed-width font, every character 6 px wide (its 5 px
// glyph and 1 px spacing), 9 px lines; "§" format codes take no width.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_327 {
    /** Advance of every character. */
    public static final int GLYPH_WIDTH = 6;

    /** Line height. */
    public final int field_2000 = 9;

    public int method_1727(String text) {
        return text == null ? 0 : widthOf(text);
    }

    public int method_27525(class_5348 text) {
        return widthOf(text.getString());
    }

    public int method_30880(class_5481 text) {
        int[] count = new int[1];
        text.accept((index, style, codePoint) -> {
            count[0]++;
            return true;
        });
        return count[0] * GLYPH_WIDTH;
    }

    /**
     * Breaks {@code text} into lines at most {@code width} px wide: at its line breaks, and at the
     * last space that fits (mid-word when a word alone is too wide). Each line keeps its styles.
     */
    public List<class_5481> method_1728(class_5348 text, int width) {
        class_5481 ordered = text instanceof class_2561 styled ? styled.method_30937() : class_5481.method_30747(text.getString(), class_2583.field_24360);
        List<class_2583> styles = new ArrayList<>();
        List<Integer> codePoints = new ArrayList<>();
        ordered.accept((index, style, codePoint) -> {
            styles.add(style);
            codePoints.add(codePoint);
            return true;
        });
        List<class_5481> lines = new ArrayList<>();
        int start = 0;
        int lastSpace = -1;
        for (int i = 0; i < codePoints.size(); i++) {
            int codePoint = codePoints.get(i);
            if (codePoint == '\n') {
                lines.add(line(styles, codePoints, start, i));
                start = i + 1;
                lastSpace = -1;
                continue;
            }
            if ((i + 1 - start) * GLYPH_WIDTH > width && i > start) {
                boolean atSpace = lastSpace > start;
                lines.add(line(styles, codePoints, start, atSpace ? lastSpace : i));
                start = atSpace ? lastSpace + 1 : i;
                lastSpace = -1;
            }
            if (codePoint == ' ') lastSpace = i;
        }
        lines.add(line(styles, codePoints, start, codePoints.size()));
        return lines;
    }

    private static class_5481 line(List<class_2583> styles, List<Integer> codePoints, int from, int to) {
        return visitor -> {
            for (int i = from; i < to; i++) {
                if (!visitor.accept(i - from, styles.get(i), codePoints.get(i))) return false;
            }
            return true;
        };
    }

    /** Width of a string, its "§" codes left out; what drawing advances by. */
    static int widthOf(String text) {
        int[] count = new int[1];
        class_5250.visitFormatted(text, class_2583.field_24360, (index, style, codePoint) -> {
            count[0]++;
            return true;
        }, new int[1]);
        return count[0] * GLYPH_WIDTH;
    }
}
