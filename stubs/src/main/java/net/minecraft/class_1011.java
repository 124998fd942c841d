// Stand-in for the game's native image (class_1011): a width x height array of pixels, each stored
// as ABGR like the game's.
package net.minecraft;

public class class_1011 {
    private final int width;
    private final int height;
    private final int[] pixels;

    public class_1011(int width, int height, boolean useStb) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    public int method_4307() {
        return this.width;
    }

    public int method_4323() {
        return this.height;
    }

    /** The ABGR colour at (x, y). */
    public int method_4315(int x, int y) {
        return this.pixels[y * this.width + x];
    }

    /** Sets the ABGR colour at (x, y). */
    public void method_4305(int x, int y, int color) {
        this.pixels[y * this.width + x] = color;
    }
}
