// Stand-in for the game's 3D vector (class_243).
package net.minecraft;

public class class_243 {
    public static final class_243 field_1353 = new class_243(0.0, 0.0, 0.0);

    public final double field_1352;
    public final double field_1351;
    public final double field_1350;

    public class_243(double x, double y, double z) {
        this.field_1352 = x;
        this.field_1351 = y;
        this.field_1350 = z;
    }

    public class_243 method_1019(class_243 other) {
        return new class_243(this.field_1352 + other.field_1352, this.field_1351 + other.field_1351, this.field_1350 + other.field_1350);
    }

    public class_243 method_1020(class_243 other) {
        return new class_243(this.field_1352 - other.field_1352, this.field_1351 - other.field_1351, this.field_1350 - other.field_1350);
    }

    public class_243 method_1021(double factor) {
        return new class_243(this.field_1352 * factor, this.field_1351 * factor, this.field_1350 * factor);
    }

    public double method_1026(class_243 other) {
        return this.field_1352 * other.field_1352 + this.field_1351 * other.field_1351 + this.field_1350 * other.field_1350;
    }

    public class_243 method_1036(class_243 other) {
        return new class_243(
            this.field_1351 * other.field_1350 - this.field_1350 * other.field_1351,
            this.field_1350 * other.field_1352 - this.field_1352 * other.field_1350,
            this.field_1352 * other.field_1351 - this.field_1351 * other.field_1352);
    }

    public double method_1033() {
        return Math.sqrt(this.method_1026(this));
    }

    public class_243 method_1029() {
        double length = this.method_1033();
        // This multiplies by the inverse length, whereas the game divides each component by the
        // length, so results can differ in the last bit.
        return length < 1.0E-4 ? field_1353 : this.method_1021(1.0 / length);
    }

    public double method_1022(class_243 other) {
        return this.method_1020(other).method_1033();
    }

    @Override
    public String toString() {
        return "(" + this.field_1352 + ", " + this.field_1351 + ", " + this.field_1350 + ")";
    }
}
