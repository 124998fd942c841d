// Stand-in for the game's render types (class_1921): named markers for the draw context's fills;
// the GUI layer and the GUI overlay layer.
package net.minecraft;

public final class class_1921 {
    private static final class_1921 GUI = new class_1921("gui");
    private static final class_1921 GUI_OVERLAY = new class_1921("gui_overlay");

    private final String name;

    private class_1921(String name) {
        this.name = name;
    }

    public static class_1921 method_51784() {
        return GUI;
    }

    public static class_1921 method_51785() {
        return GUI_OVERLAY;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
