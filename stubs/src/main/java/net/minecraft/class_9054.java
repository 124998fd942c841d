// Stand-in for the game's sound listener transform (class_9054): where the listener is and which
// way it faces (forward and up); right is worked out from them.
package net.minecraft;

public final class class_9054 {
    private final class_243 position;
    private final class_243 forward;
    private final class_243 up;

    public class_9054(class_243 position, class_243 forward, class_243 up) {
        this.position = position;
        this.forward = forward;
        this.up = up;
    }

    public class_243 comp_2165() {
        return this.position;
    }

    public class_243 comp_2166() {
        return this.forward;
    }

    public class_243 method_55586() {
        return this.forward.method_1036(this.up);
    }
}
