// Stand-in for the game's window (class_1041): the GUI-scaled size and the GUI scale; the framebuffer
// is the GUI size times the scale.
package net.minecraft;

public class class_1041 {
    private final int scaledWidth;
    private final int scaledHeight;
    private final int scale;

    public class_1041(int scaledWidth, int scaledHeight, int scale) {
        this.scaledWidth = scaledWidth;
        this.scaledHeight = scaledHeight;
        this.scale = scale;
    }

    public int method_4486() {
        return this.scaledWidth;
    }

    public int method_4502() {
        return this.scaledHeight;
    }

    public double method_4495() {
        return this.scale;
    }

    public int method_4489() {
        return this.scaledWidth * this.scale;
    }

    public int method_4506() {
        return this.scaledHeight * this.scale;
    }
}
