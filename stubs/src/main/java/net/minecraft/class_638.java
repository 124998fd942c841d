// Stand-in for the game's client world (class_638): the world the client shows, with its scoreboard.
package net.minecraft;

public class class_638 extends class_1937 {
    private final class_269 scoreboard = new class_269();

    @Override
    public class_269 method_8428() {
        return this.scoreboard;
    }
}
