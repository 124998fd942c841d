// Stand-in for the game's sprite atlas (class_1059): the sprites of one atlas by id. The stand-in
// stitches nothing: a sprite is made (16x16, blank) the first time its id is asked for.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1059 extends class_1044 {
    /** The block atlas. */
    public static final class_2960 field_5275 = class_2960.method_60656("textures/atlas/blocks.png");
    /** Stand-in only: the GUI sprite atlas (the game's GUI atlas manager's texture). */
    public static final class_2960 GUI_ATLAS = class_2960.method_60656("textures/atlas/gui.png");
    /** Stand-in only: the status effect icon atlas. */
    public static final class_2960 MOB_EFFECTS_ATLAS = class_2960.method_60656("textures/atlas/mob_effects.png");

    private final class_2960 id;
    private final Map<class_2960, class_1058> sprites = new HashMap<>();

    public class_1059(class_2960 id) {
        this.id = id;
    }

    public class_1058 method_4608(class_2960 spriteId) {
        return this.sprites.computeIfAbsent(spriteId, sid -> new class_1058(this.id, new class_7764(sid, 16, 16)));
    }
}
