// Stand-in for the game's score (class_267): one score holder's value in one objective; setting it
// tells the scoreboard.
package net.minecraft;

public class class_267 {
    private final class_269 scoreboard;
    private final String holder;
    private final class_266 objective;
    private int score;

    class_267(class_269 scoreboard, String holder, class_266 objective) {
        this.scoreboard = scoreboard;
        this.holder = holder;
        this.objective = objective;
    }

    /** The holder's name (names starting with '#' are hidden from the sidebar). */
    public String method_1129() {
        return this.holder;
    }

    public int method_1126() {
        return this.score;
    }

    public void method_1128(int score) {
        this.score = score;
        this.scoreboard.method_1176(this.holder, this.objective, this);
    }
}
