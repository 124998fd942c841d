// Stand-in for the game's item type (class_1792): an item id; its name is the id's path in title
// case (the stand-in has no languages), e.g. "diamond_sword" reads "Diamond Sword".
package net.minecraft;

public class class_1792 {
    private final class_2960 id;

    public class_1792(class_2960 id) {
        this.id = id;
    }

    /** Stand-in only: the item's id (the game keeps it in the item registry). */
    public class_2960 stubId() {
        return this.id;
    }

    /** The item's name. */
    public class_2561 method_7848() {
        StringBuilder name = new StringBuilder();
        for (String word : this.id.method_12832().split("_")) {
            if (word.isEmpty()) continue;
            if (name.length() > 0) name.append(' ');
            name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return class_2561.method_43470(name.toString());
    }
}
