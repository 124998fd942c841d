// Stand-in for the game's item registry holder (class_1802): the registered items, one field each
// (only those something here names).
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8802 = register("diamond_sword");
    public static final class_1792 field_8377 = register("diamond_pickaxe");
    public static final class_1792 field_8102 = register("bow");
    public static final class_1792 field_8107 = register("arrow");
    public static final class_1792 field_8229 = register("bread");
    public static final class_1792 field_8810 = register("torch");

    private class_1802() {
    }

    private static class_1792 register(String path) {
        return new class_1792(class_2960.method_60656(path));
    }
}
