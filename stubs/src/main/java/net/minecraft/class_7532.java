// Stand-in for the game's player head drawer (class_7532): draws the face of a skin texture, and
// its hat layer over it, as two textured quads.
package net.minecraft;

public final class class_7532 {
    private class_7532() {
    }

    /** Draws a {@code size} px face at (x, y); {@code upsideDown} flips it vertically. */
    public static void method_44445(class_332 context, class_2960 texture, int x, int y, int size, boolean hatVisible, boolean upsideDown) {
        int v = 8 + (upsideDown ? 8 : 0);
        int height = 8 * (upsideDown ? -1 : 1);
        context.method_25293(texture, x, y, size, size, 8.0F, (float) v, 8, height, 64, 64);
        if (hatVisible) {
            context.method_25293(texture, x, y, size, size, 40.0F, (float) v, 8, height, 64, 64);
        }
    }
}
