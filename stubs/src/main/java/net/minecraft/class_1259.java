// Stand-in for the game's boss bar (class_1259): an id, a name, a colour and the health fraction
// (0..1) the server last sent.
package net.minecraft;

import java.util.UUID;

public abstract class class_1259 {
    private final UUID field_5772;
    protected class_2561 field_5777;
    protected float field_5774;
    protected class_1260 field_5778;

    public class_1259(UUID uuid, class_2561 name, class_1260 color) {
        this.field_5772 = uuid;
        this.field_5777 = name;
        this.field_5778 = color;
        this.field_5774 = 1.0F;
    }

    public UUID method_5407() {
        return this.field_5772;
    }

    public class_2561 method_5414() {
        return this.field_5777;
    }

    public float method_5412() {
        return this.field_5774;
    }

    public void method_5408(float percent) {
        this.field_5774 = percent;
    }

    public class_1260 method_5420() {
        return this.field_5778;
    }

    /** The bar colours; each names its background and progress sprites. */
    public enum class_1260 {
        PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE
    }
}
