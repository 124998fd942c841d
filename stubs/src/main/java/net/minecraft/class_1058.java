// Stand-in for the game's sprite (class_1058): sprite contents placed on an atlas. The stand-in's
// atlases are not stitched, so each sprite spans the whole 0..1 texture range.
package net.minecraft;

public class class_1058 {
    private final class_2960 atlasId;
    private final class_7764 contents;

    public class_1058(class_2960 atlasId, class_7764 contents) {
        this.atlasId = atlasId;
        this.contents = contents;
    }

    public class_7764 method_45851() {
        return this.contents;
    }

    public class_2960 method_45852() {
        return this.atlasId;
    }

    public float method_4594() {
        return 0.0F;
    }

    public float method_4577() {
        return 1.0F;
    }

    public float method_4593() {
        return 0.0F;
    }

    public float method_4575() {
        return 1.0F;
    }

    /** The atlas u of a fraction of the sprite's width. */
    public float method_4580(float fraction) {
        return fraction;
    }

    /** The atlas v of a fraction of the sprite's height. */
    public float method_4570(float fraction) {
        return fraction;
    }
}
