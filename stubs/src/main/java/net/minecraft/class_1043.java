// Stand-in for the game's dynamic texture (class_1043): a texture backed by an in-memory image.
package net.minecraft;

public class class_1043 extends class_1044 {
    private final class_1011 image;

    public class_1043(class_1011 image) {
        this.image = image;
    }

    public class_1011 method_4525() {
        return this.image;
    }
}
