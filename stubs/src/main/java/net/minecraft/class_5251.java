// Stand-in for the game's text colour (class_5251): an RGB value.
package net.minecraft;

public final class class_5251 {
    private final int rgb;

    private class_5251(int rgb) {
        this.rgb = rgb & 0xFFFFFF;
    }

    public static class_5251 method_27717(int rgb) {
        return new class_5251(rgb);
    }

    /** The colour of a colour format, null for a style code. */
    public static class_5251 method_27718(class_124 formatting) {
        Integer value = formatting.method_532();
        return value == null ? null : new class_5251(value);
    }

    public int method_27716() {
        return this.rgb;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_5251 other && other.rgb == this.rgb;
    }

    @Override
    public int hashCode() {
        return this.rgb;
    }
}
