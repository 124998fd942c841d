// Stand-in for the game's team (class_268): a named team and its members; no prefix, suffix or
// colour is set on it.
package net.minecraft;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public class class_268 {
    private final String name;
    private final Set<String> members = new LinkedHashSet<>();

    public class_268(class_269 scoreboard, String name) {
        this.name = name;
    }

    public String method_1197() {
        return this.name;
    }

    /** The team's colour: none is set (reset). */
    public class_124 method_1202() {
        return class_124.field_1070;
    }

    public Collection<String> method_1204() {
        return this.members;
    }

    /** A member's name as the team shows it: with no prefix, suffix or colour, the name itself. */
    public class_5250 method_1198(class_2561 name) {
        return name.method_27661();
    }

    /** {@code name} decorated by {@code team}, or unchanged without a team. */
    public static class_5250 method_1142(class_268 team, class_2561 name) {
        return team == null ? name.method_27661() : team.method_1198(name);
    }
}
