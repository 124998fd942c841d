// Stand-in for the game's ordered text (class_5481): a text flattened for drawing, visited code
// point by code point with each one's style ("§" codes already applied and left out).
package net.minecraft;

@FunctionalInterface
public interface class_5481 {
    /** Visits every code point in order; false if the visitor stopped early. */
    boolean accept(class_5224 visitor);

    /** Ordered text of a string drawn in {@code style}, applying its legacy "§" codes. */
    static class_5481 method_30747(String text, class_2583 style) {
        return visitor -> class_5250.visitFormatted(text, style, visitor, new int[1]);
    }
}
