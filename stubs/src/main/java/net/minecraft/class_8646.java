// Stand-in for the game's scoreboard display slots (class_8646): the player list, the sidebar, below
// names, and one sidebar per team colour (shown to members of a team of that colour).
package net.minecraft;

public enum class_8646 {
    field_45157(null),
    field_45158(null),
    field_45159(null),
    field_45160(class_124.field_1074),
    field_45161(class_124.field_1058),
    field_45162(class_124.field_1077),
    field_45163(class_124.field_1062),
    field_45164(class_124.field_1079),
    field_45165(class_124.field_1064),
    field_45166(class_124.field_1065),
    field_45167(class_124.field_1080),
    field_45168(class_124.field_1063),
    field_45169(class_124.field_1078),
    field_45170(class_124.field_1060),
    field_45171(class_124.field_1075),
    field_45172(class_124.field_1061),
    field_45173(class_124.field_1076),
    field_45174(class_124.field_1054),
    field_45175(class_124.field_1068);

    private final class_124 teamColor;

    class_8646(class_124 teamColor) {
        this.teamColor = teamColor;
    }

    /** The team sidebar slot of a colour, or null for a format that is no colour. */
    public static class_8646 method_52622(class_124 formatting) {
        for (class_8646 slot : values()) {
            if (slot.teamColor != null && slot.teamColor == formatting) return slot;
        }
        return null;
    }
}
