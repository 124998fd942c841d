// Stand-in for the game's sound manager (class_1144): plays no audio; it keeps its listeners (the
// subtitles overlay, which the HUD's stubCaption tells of each sound heard) and knows where the
// listener stands and faces.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1144 {
    private final List<class_1145> listeners = new ArrayList<>();
    private final class_9054 listenerTransform = new class_9054(class_243.field_1353, new class_243(0.0, 0.0, -1.0), new class_243(0.0, 1.0, 0.0));

    public void method_4878(class_1145 listener) {
        this.listeners.add(listener);
    }

    public void method_4866(class_1145 listener) {
        this.listeners.remove(listener);
    }

    /** Where the listener is and which way it faces. */
    public class_9054 method_55593() {
        return this.listenerTransform;
    }
}
