// Stand-in for the game's jumping mount (class_1316): a vehicle the player can make jump.
package net.minecraft;

public interface class_1316 {
}
