// Stand-in for the game's delta tracker (class_9779): the time the last frame took and the partial
// tick of the frame being drawn, both in ticks, as the runner hands them to the game renderer.
package net.minecraft;

public class class_9779 {
    private final float lastDuration;
    private final float tickDelta;

    public class_9779(float lastDuration, float tickDelta) {
        this.lastDuration = lastDuration;
        this.tickDelta = tickDelta;
    }

    /** Ticks the last frame took. */
    public float method_60638() {
        return this.lastDuration;
    }

    /** Partial tick of this frame. */
    public float method_60637(boolean ignoreFreeze) {
        return this.tickDelta;
    }
}
