// Stand-in for the game's fluid tags (class_3486).
package net.minecraft;

public final class class_3486 {
    public static final class_6862<class_3611> field_15517 = new class_6862<>(class_2960.method_60656("water"));

    private class_3486() {
    }
}
