// Stand-in for the game's key binding (class_304): whether the key is held down.
package net.minecraft;

public class class_304 {
    private boolean pressed;

    public boolean method_1434() {
        return this.pressed;
    }

    public void method_23481(boolean pressed) {
        this.pressed = pressed;
    }
}
