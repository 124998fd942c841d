// Stand-in for the game's item stack (class_1799): an item and a count; a stack with no item or a
// count of 0 or less is empty.
package net.minecraft;

public final class class_1799 {
    /** The empty stack. */
    public static final class_1799 field_8037 = new class_1799(null, 0);

    private final class_1792 item;
    private final int count;

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public boolean method_7960() {
        return this.item == null || this.count <= 0;
    }

    /** The item, or null for the empty stack. */
    public class_1792 method_7909() {
        return method_7960() ? null : this.item;
    }

    public int method_7947() {
        return method_7960() ? 0 : this.count;
    }

    /** The stack's name: the item's name ("Air" for the empty stack, as in the game). */
    public class_2561 method_7964() {
        return method_7960() ? class_2561.method_43470("Air") : this.item.method_7848();
    }

    @Override
    public String toString() {
        return method_7960() ? "0 air" : this.count + " " + this.item.stubId();
    }
}
