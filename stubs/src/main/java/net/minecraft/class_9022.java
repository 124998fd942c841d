// Stand-in for the game's score number format (class_9022): turns a score into the text shown.
package net.minecraft;

public interface class_9022 {
    class_5250 method_55425(int score);
}
