// Stand-in for the game's character visitor (class_5224): receives each code point of an ordered
// text with its style; returning false stops the visit.
package net.minecraft;

@FunctionalInterface
public interface class_5224 {
    boolean accept(int index, class_2583 style, int codePoint);
}
