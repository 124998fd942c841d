// Stand-in for the game's world (class_1937): what the HUD asks of it, the scoreboard.
package net.minecraft;

public abstract class class_1937 {
    public abstract class_269 method_8428();

    private boolean hardcore;

    /** Whether the world is hardcore (the game reads it from the world's level properties). */
    public boolean stubIsHardcore() {
        return this.hardcore;
    }

    /** Stand-in only: makes the world hardcore or not. */
    public void stubHardcore(boolean hardcore) {
        this.hardcore = hardcore;
    }
}
