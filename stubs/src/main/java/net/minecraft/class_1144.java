// Stand-in for the game's sound manager (class_1144): plays no audio; it knows where the listener
// stands and faces.
package net.minecraft;

public class class_1144 {
    private final class_9054 listenerTransform = new class_9054(class_243.field_1353, new class_243(0.0, 0.0, -1.0), new class_243(0.0, 1.0, 0.0));

    /** Where the listener is and which way it faces. */
    public class_9054 method_55593() {
        return this.listenerTransform;
    }
}
