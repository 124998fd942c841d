// Stand-in for the game's sound instance (class_1113): where a playing sound is.
package net.minecraft;

public interface class_1113 {
    double method_4784();

    double method_4779();

    double method_4778();
}
