// Stand-in for the game's sprite contents (class_7764): a sprite's id, size and image, and its
// animation (frames laid out in rows of the image, each shown for a number of ticks). The atlas
// (class_1059) makes the contents from a pack image and its .mcmeta; the constructor makes the
// animation through method_45812, and the atlas makes the running state through method_45818 and
// ticks it, as in the game.
package net.minecraft;

import java.util.List;

public class class_7764 {
    private final class_2960 id;
    private final int width;
    private final int height;
    private final class_1011 image;
    private final class_5790 animation;

    /** A still sprite of the given size with a blank image. */
    public class_7764(class_2960 id, int width, int height) {
        this(id, width, height, new class_1011(width, height, false), List.of(), false);
    }

    /**
     * A sprite of {@code width} x {@code height} cut from {@code image}; with frames it is animated
     * (frame indexes count along rows of {@code image.width / width} frames).
     */
    public class_7764(class_2960 id, int width, int height, class_1011 image, List<class_5791> frames, boolean interpolate) {
        this.id = id;
        this.width = width;
        this.height = height;
        this.image = image;
        this.animation = this.method_45812(image.method_4307(), image.method_4323(), frames, interpolate);
    }

    /** Makes the animation, or null for a still sprite. */
    private class_5790 method_45812(int imageWidth, int imageHeight, List<class_5791> frames, boolean interpolate) {
        if (frames.isEmpty()) return null;
        return new class_5790(List.copyOf(frames), imageWidth / this.width, interpolate);
    }

    /** A new running state of the animation at its first frame, or null for a still sprite. */
    public class_7765 method_45818() {
        return this.animation != null ? new class_7765(this.animation) : null;
    }

    public class_2960 method_45816() {
        return this.id;
    }

    public int method_45807() {
        return this.width;
    }

    public int method_45815() {
        return this.height;
    }

    /** An animation: its frames, how many frames a row of the image holds, and whether frames blend. */
    public static class class_5790 {
        final List<class_5791> field_28472;
        final int field_28473;
        final boolean field_40542;

        class_5790(List<class_5791> frames, int frameRowSize, boolean interpolate) {
            this.field_28472 = frames;
            this.field_28473 = frameRowSize;
            this.field_40542 = interpolate;
        }
    }

    /** The running state of an animation: the current frame and the ticks spent in it. */
    public static class class_7765 {
        int field_40544;
        int field_40545;
        private final class_5790 animation;

        class_7765(class_5790 animation) {
            this.animation = animation;
        }

        /** Stand-in for the game's per-tick advance: moves to the next frame once its time is up. */
        public void tick() {
            this.field_40545++;
            class_5791 frame = this.animation.field_28472.get(this.field_40544);
            if (this.field_40545 >= frame.field_28476) {
                this.field_40544 = (this.field_40544 + 1) % this.animation.field_28472.size();
                this.field_40545 = 0;
            }
        }
    }

    /** One frame of an animation: the cell index in the image and the ticks it is shown. */
    public static class class_5791 {
        final int field_28475;
        final int field_28476;

        public class_5791(int index, int time) {
            this.field_28475 = index;
            this.field_28476 = time;
        }
    }
}
