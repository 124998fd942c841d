// Stand-in for the game's client interaction manager (class_636): holds the local player's game
// mode, which decides whether status bars and the experience bar show.
package net.minecraft;

public class class_636 {
    private class_1934 gameMode = class_1934.field_9215;

    public class_1934 method_2920() {
        return this.gameMode;
    }

    public void method_2907(class_1934 gameMode) {
        this.gameMode = gameMode;
    }

    /** Whether health, hunger and air show. */
    public boolean method_2908() {
        return this.gameMode.method_8388();
    }

    /** Whether the experience bar shows. */
    public boolean method_2913() {
        return this.gameMode.method_8388();
    }
}
