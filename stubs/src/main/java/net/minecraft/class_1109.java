// Stand-in for the game's positioned sound (class_1109): a sound played at a point (the
// stand-in plays no audio, so it keeps the point alone).
package net.minecraft;

public class class_1109 implements class_1113 {
    private final double x;
    private final double y;
    private final double z;

    public class_1109(class_2960 id, double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public double method_4784() {
        return this.x;
    }

    @Override
    public double method_4779() {
        return this.y;
    }

    @Override
    public double method_4778() {
        return this.z;
    }
}
