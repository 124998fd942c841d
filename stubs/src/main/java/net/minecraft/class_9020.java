// Stand-in for the game's blank number format (class_9020): scores show as nothing.
package net.minecraft;

public class class_9020 implements class_9022 {
    public static final class_9020 field_47557 = new class_9020();

    @Override
    public class_5250 method_55425(int score) {
        return class_2561.method_43473();
    }
}
