// Stand-in for the game's sound manager (class_1144): plays no audio; it tells its listeners (the
// subtitles overlay) of each sound played and knows where the listener stands and faces.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1144 {
    private final List<class_1145> listeners = new ArrayList<>();
    private class_9054 listenerTransform = new class_9054(class_243.field_1353, new class_243(0.0, 0.0, -1.0), new class_243(0.0, 1.0, 0.0));

    public void method_4878(class_1145 listener) {
        this.listeners.add(listener);
    }

    public void method_4866(class_1145 listener) {
        this.listeners.remove(listener);
    }

    /** Stand-in only: plays a sound heard up to {@code range} blocks away; every listener is told. */
    public void stubPlay(class_1113 sound, class_1146 soundSet, float range) {
        for (class_1145 listener : new ArrayList<>(this.listeners)) listener.method_4884(sound, soundSet, range);
    }

    /** Where the listener is and which way it faces. */
    public class_9054 method_55593() {
        return this.listenerTransform;
    }

    /** Stand-in only: moves or turns the listener (the game follows the camera). */
    public void stubListener(class_9054 transform) {
        this.listenerTransform = transform;
    }
}
