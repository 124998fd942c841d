// Stand-in for the game's entity attributes (class_5134): the registered attributes the HUD reads.
package net.minecraft;

public final class class_5134 {
    public static final class_6880<class_1320> field_23716 = class_6880.method_40223(new class_1320("attribute.name.generic.max_health", 20.0));
    public static final class_6880<class_1320> field_23724 = class_6880.method_40223(new class_1320("attribute.name.generic.armor", 0.0));

    private class_5134() {
    }
}
