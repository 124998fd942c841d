// Stand-in for the game's pose stack (class_4587): a stack of 2D affine transforms (z is ignored)
// that the draw context applies to every draw.
//
// Stand-in only (no JOML here, so no quaternion rotation): multiply(AffineTransform) post-multiplies
// the top pose by any affine transform (a rotation by quarter turns, a mirror, ...), as the game's
// multiply by a matrix does; matrix() returns a copy of the top pose.
package net.minecraft;

import java.awt.geom.AffineTransform;
import java.util.ArrayDeque;
import java.util.Deque;

public class class_4587 {
    private final Deque<AffineTransform> stack = new ArrayDeque<>();

    public class_4587() {
        this.stack.push(new AffineTransform());
    }

    /** Push: a copy of the top pose becomes the new top. */
    public void method_22903() {
        this.stack.push(new AffineTransform(this.stack.peek()));
    }

    /** Pop. */
    public void method_22909() {
        if (this.stack.size() == 1) throw new IllegalStateException("pose stack underflow");
        this.stack.pop();
    }

    /** Scale (z ignored). */
    public void method_22905(float x, float y, float z) {
        this.stack.peek().scale(x, y);
    }

    /** Translate (z ignored). */
    public void method_46416(float x, float y, float z) {
        this.stack.peek().translate(x, y);
    }

    /** Stand-in only: post-multiplies the top pose by {@code transform} (applied before the pose). */
    public void multiply(AffineTransform transform) {
        this.stack.peek().concatenate(transform);
    }

    /** Stand-in only: a copy of the top pose. */
    public AffineTransform matrix() {
        return new AffineTransform(this.stack.peek());
    }
}
