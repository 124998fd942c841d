// Stand-in for the game's world (class_1937): what the HUD asks of it, the scoreboard and whether
// it is hardcore (it is not).
package net.minecraft;

public abstract class class_1937 {
    public abstract class_269 method_8428();

    /** Whether the world is hardcore (the game reads it from the world's level properties): it is not. */
    public boolean stubIsHardcore() {
        return false;
    }
}
