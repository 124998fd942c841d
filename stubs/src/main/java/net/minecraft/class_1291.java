// Stand-in for the game's status effect type (class_1291): its id (which names its icon), its
// category (beneficial, harmful or neutral).
package net.minecraft;

public class class_1291 {
    private final class_2960 id;
    private final class_4081 category;

    public class_1291(class_2960 id, class_4081 category) {
        this.id = id;
        this.category = category;
    }

    public boolean method_5573() {
        return this.category == class_4081.field_18271;
    }

    /** Stand-in only: the effect's id (the game keeps it in the effect registry). */
    public class_2960 stubId() {
        return this.id;
    }
}
