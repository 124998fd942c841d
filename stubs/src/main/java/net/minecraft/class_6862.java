// Stand-in for the game's tag key (class_6862): the id of a tag of values of type T.
package net.minecraft;

public final class class_6862<T> {
    private final class_2960 id;

    class_6862(class_2960 id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "TagKey[" + this.id + "]";
    }
}
