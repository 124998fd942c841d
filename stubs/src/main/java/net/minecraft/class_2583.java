// Stand-in for the game's text style (class_2583): an optional colour and a bold flag; styles are
// immutable and unset parts are taken from a parent style.
package net.minecraft;

import java.util.Objects;

public final class class_2583 {
    /** The style with nothing set. */
    public static final class_2583 field_24360 = new class_2583(null, null);

    private final class_5251 color;
    private final Boolean bold;

    private class_2583(class_5251 color, Boolean bold) {
        this.color = color;
        this.bold = bold;
    }

    public class_5251 method_10973() {
        return this.color;
    }

    public boolean method_10984() {
        return Boolean.TRUE.equals(this.bold);
    }

    public class_2583 method_27703(class_5251 color) {
        return new class_2583(color, this.bold);
    }

    /** This style with the given RGB colour. */
    public class_2583 method_36139(int rgb) {
        return method_27703(class_5251.method_27717(rgb));
    }

    public class_2583 method_10982(Boolean bold) {
        return new class_2583(this.color, bold);
    }

    /** This style with a legacy format applied: a colour sets the colour, bold sets bold, reset clears. */
    public class_2583 method_10977(class_124 formatting) {
        if (formatting == class_124.field_1070) return field_24360;
        if (formatting.method_543()) return method_27703(class_5251.method_27718(formatting));
        if (formatting == class_124.field_1067) return method_10982(true);
        return this;
    }

    /** This style, with whatever it leaves unset taken from {@code parent}. */
    public class_2583 method_27702(class_2583 parent) {
        return new class_2583(this.color != null ? this.color : parent.color, this.bold != null ? this.bold : parent.bold);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2583 other && Objects.equals(other.color, this.color) && Objects.equals(other.bold, this.bold);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.color, this.bold);
    }
}
