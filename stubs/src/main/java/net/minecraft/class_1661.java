// Stand-in for the game's player inventory (class_1661): 36 main slots (0-8 the hotbar), 4 armor
// slots (36-39) and the offhand (40), and the selected hotbar slot.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class class_1661 {
    public final List<class_1799> field_7547 = new ArrayList<>(Collections.nCopies(36, class_1799.field_8037));
    public final List<class_1799> field_7548 = new ArrayList<>(Collections.nCopies(4, class_1799.field_8037));
    public final List<class_1799> field_7544 = new ArrayList<>(Collections.nCopies(1, class_1799.field_8037));
    /** The selected hotbar slot, 0-8. */
    public int field_7545;

    public class_1661(class_1657 player) {
    }

    private List<class_1799> listOf(int slot) {
        if (slot < 36) return this.field_7547;
        if (slot < 40) return this.field_7548;
        return this.field_7544;
    }

    private static int indexOf(int slot) {
        return slot < 36 ? slot : slot < 40 ? slot - 36 : slot - 40;
    }

    public class_1799 method_5438(int slot) {
        if (slot < 0 || slot > 40) return class_1799.field_8037;
        return listOf(slot).get(indexOf(slot));
    }

    /**
     * Slots above 40 throw here, because the offhand list has one entry, whereas the game ignores
     * them.
     */
    public void method_5447(int slot, class_1799 stack) {
        listOf(slot).set(indexOf(slot), stack);
    }

    /**
     * There is no hotbar check: the game gives the empty stack when the selected slot is outside
     * 0-8, while this reads that main slot as it is.
     */
    public class_1799 method_7391() {
        return this.field_7547.get(this.field_7545);
    }
}
