// Stand-in for the game's skin textures (class_8685): the skin texture of a player.
package net.minecraft;

public final class class_8685 {
    private final class_2960 texture;

    public class_8685(class_2960 texture) {
        this.texture = texture;
    }

    public class_2960 comp_1626() {
        return this.texture;
    }
}
