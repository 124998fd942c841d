// Stand-in for the game's client-side boss bar (class_345): eases the drawn health from the value
// shown when the health last changed (field_2129) to the new one over 100 ms.
package net.minecraft;

import java.util.UUID;

public class class_345 extends class_1259 {
    /** The health shown when the health last changed: where the easing starts. */
    protected float field_2129;
    /** When the health last changed, in milliseconds. */
    protected long field_2128;

    public class_345(UUID uuid, class_2561 name, float percent, class_1259.class_1260 color) {
        super(uuid, name, color);
        this.field_2129 = percent;
        this.field_5774 = percent;
        this.field_2128 = System.nanoTime() / 1_000_000L;
    }

    @Override
    public void method_5408(float percent) {
        this.field_2129 = this.method_5412();
        super.method_5408(percent);
        this.field_2128 = System.nanoTime() / 1_000_000L;
    }

    @Override
    public float method_5412() {
        long elapsed = System.nanoTime() / 1_000_000L - this.field_2128;
        float progress = Math.min(Math.max((float) elapsed / 100.0F, 0.0F), 1.0F);
        return this.field_2129 + progress * (this.field_5774 - this.field_2129);
    }
}
