// Stand-in for the game's scoreboard (class_269): objectives by name, the objective shown in each
// display slot, scores per holder and objective, and teams with their members.
//
// As in the game, every change goes through a void change method (the mod hooks them all): the
// mutators either are one (method_1158 set a display slot, method_1157 take a holder out of a team,
// method_1185 drop all scores of a holder) or report to one after changing (objective added
// method_1175, score changed method_1176, holder's scores removed method_1152, team added
// method_1160). The reports of changes the stand-in never makes (objective changed method_1173 /
// removed method_1190, score removed method_55337, team changed method_1154 / removed
// method_1193) are there for the hooks alone.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_269 {
    private final Map<String, class_266> objectives = new LinkedHashMap<>();
    private final Map<class_8646, class_266> objectiveSlots = new EnumMap<>(class_8646.class);
    private final Map<String, Map<class_266, class_267>> scores = new LinkedHashMap<>();
    private final Map<String, class_268> teams = new LinkedHashMap<>();
    private final Map<String, class_268> teamsByScoreHolder = new HashMap<>();

    // ----- objectives -----

    /** Adds an objective; its display name is the title the sidebar shows. */
    public class_266 method_1168(String name, class_2561 displayName, class_9022 numberFormat) {
        if (this.objectives.containsKey(name)) throw new IllegalArgumentException("An objective with the name '" + name + "' already exists!");
        class_266 objective = new class_266(this, displayName, numberFormat);
        this.objectives.put(name, objective);
        this.method_1175(objective);
        return objective;
    }

    /** Shows {@code objective} in {@code slot}; null clears the slot. */
    public void method_1158(class_8646 slot, class_266 objective) {
        if (objective == null) this.objectiveSlots.remove(slot);
        else this.objectiveSlots.put(slot, objective);
    }

    /** The objective shown in {@code slot}, or null. */
    public class_266 method_1189(class_8646 slot) {
        return this.objectiveSlots.get(slot);
    }

    public void method_1175(class_266 objective) {
    }

    public void method_1173(class_266 objective) {
    }

    public void method_1190(class_266 objective) {
    }

    // ----- scores -----

    /** The holder's score in {@code objective}, made (at 0) if it has none. */
    public class_267 method_1180(String holder, class_266 objective) {
        Map<class_266, class_267> holderScores = this.scores.computeIfAbsent(holder, h -> new LinkedHashMap<>());
        class_267 score = holderScores.get(objective);
        if (score == null) {
            score = new class_267(this, holder, objective);
            holderScores.put(objective, score);
            this.method_1176(holder, objective, score);
        }
        return score;
    }

    /** Every score in {@code objective}, in the order the holders got them. */
    public Collection<class_267> method_1184(class_266 objective) {
        List<class_267> found = new ArrayList<>();
        for (Map<class_266, class_267> holderScores : this.scores.values()) {
            class_267 score = holderScores.get(objective);
            if (score != null) found.add(score);
        }
        return found;
    }

    /** Removes every score of the holder. */
    public void method_1185(String holder) {
        if (this.scores.remove(holder) != null) this.method_1152(holder);
    }

    public void method_1176(String holder, class_266 objective, class_267 score) {
    }

    public void method_55337(String holder, class_266 objective) {
    }

    public void method_1152(String holder) {
    }

    // ----- teams -----

    public class_268 method_1171(String name) {
        if (this.teams.containsKey(name)) throw new IllegalArgumentException("A team with the name '" + name + "' already exists!");
        class_268 team = new class_268(this, name);
        this.teams.put(name, team);
        this.method_1160(team);
        return team;
    }

    /** Puts the holder in {@code team}, leaving any team it was in; false if it already was in it. */
    public boolean method_1172(String holder, class_268 team) {
        class_268 current = this.teamsByScoreHolder.get(holder);
        if (current == team) return false;
        if (current != null) this.method_1157(holder, current);
        this.teamsByScoreHolder.put(holder, team);
        team.method_1204().add(holder);
        return true;
    }

    /** Takes the holder out of {@code team}. */
    public void method_1157(String holder, class_268 team) {
        if (this.teamsByScoreHolder.get(holder) != team) {
            throw new IllegalStateException("Player is either on another team or not on any team. Cannot remove from team '" + team.method_1197() + "'.");
        }
        this.teamsByScoreHolder.remove(holder);
        team.method_1204().remove(holder);
    }

    /** The holder's team, or null. */
    public class_268 method_1164(String holder) {
        return this.teamsByScoreHolder.get(holder);
    }

    public void method_1160(class_268 team) {
    }

    public void method_1154(class_268 team) {
    }

    public void method_1193(class_268 team) {
    }
}
