// Stand-in for the game's team (class_268): a named team with a colour and a prefix and suffix around its members' names; changes are reported to the scoreboard.
package net.minecraft;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public class class_268 {
    private final class_269 scoreboard;
    private final String name;
    private final Set<String> members = new LinkedHashSet<>();
    private class_2561 prefix = class_2561.method_43473();
    private class_2561 suffix = class_2561.method_43473();
    private class_124 color = class_124.field_1070;

    public class_268(class_269 scoreboard, String name) {
        this.scoreboard = scoreboard;
        this.name = name;
    }

    public String method_1197() {
        return this.name;
    }

    public void method_1138(class_2561 prefix) {
        this.prefix = prefix;
        this.scoreboard.method_1154(this);
    }

    public void method_1139(class_2561 suffix) {
        this.suffix = suffix;
        this.scoreboard.method_1154(this);
    }

    public class_124 method_1202() {
        return this.color;
    }

    public void method_1141(class_124 color) {
        this.color = color;
        this.scoreboard.method_1154(this);
    }

    public Collection<String> method_1204() {
        return this.members;
    }

    /** A member's name as the team shows it: prefix, the name in the team colour, suffix. */
    public class_5250 method_1198(class_2561 name) {
        class_5250 decorated = class_2561.method_43473().method_10852(this.prefix).method_10852(name).method_10852(this.suffix);
        if (this.color != class_124.field_1070) decorated.method_27692(this.color);
        return decorated;
    }

    /** {@code name} decorated by {@code team}, or unchanged without a team. */
    public static class_5250 method_1142(class_268 team, class_2561 name) {
        return team == null ? name.method_27661() : team.method_1198(name);
    }
}
