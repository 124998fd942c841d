// Stand-in for the game's sound listener (class_1145): told of every sound that plays.
package net.minecraft;

public interface class_1145 {
    void method_4884(class_1113 sound, class_1146 soundSet, float range);
}
