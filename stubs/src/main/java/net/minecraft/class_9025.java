// Stand-in for the game's styled number format (class_9025): the score as digits in a style.
package net.minecraft;

public class class_9025 implements class_9022 {
    /** Red digits, the sidebar's default. */
    public static final class_9025 field_47567 = new class_9025(class_2583.field_24360.method_10977(class_124.field_1061));

    private final class_2583 style;

    public class_9025(class_2583 style) {
        this.style = style;
    }

    @Override
    public class_5250 method_55425(int score) {
        return class_2561.method_43470(Integer.toString(score)).method_27696(this.style);
    }
}
