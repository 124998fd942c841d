// Stand-in for the game's game renderer (class_757): renders one frame, which here is the HUD: a new
// draw context for the client window, the world behind as a plain placeholder colour, and the in-game
// HUD drawn into it (nothing hides the HUD here: the stand-in has no F1).
//
// Stand-in only: stubLastFrame() is the draw context of the last frame rendered (its image and draw
// log), for the runner and tests.
package net.minecraft;

public class class_757 {
    private final class_310 field_4015;
    private class_332 lastFrame;

    public class_757(class_310 client) {
        this.field_4015 = client;
    }

    public void method_3192(class_9779 tickCounter, boolean tick) {
        class_332 context = new class_332(this.field_4015);
        // The world behind the HUD is a plain placeholder colour, so that light text stays readable.
        java.awt.Graphics2D world = context.stubImage().createGraphics();
        world.setColor(new java.awt.Color(0x7A8FA6));
        world.fillRect(0, 0, context.stubImage().getWidth(), context.stubImage().getHeight());
        world.dispose();
        this.field_4015.field_1705.method_1753(context, tickCounter);
        this.lastFrame = context;
    }

    /** Stand-in only: the draw context of the last frame rendered, or null before the first. */
    public class_332 stubLastFrame() {
        return this.lastFrame;
    }
}
