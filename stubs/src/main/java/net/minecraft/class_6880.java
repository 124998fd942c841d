// Stand-in for the game's registry entry (class_6880): a handle on a registered value. Entries are
// compared by identity, so each registered value has exactly one.
package net.minecraft;

@FunctionalInterface
public interface class_6880<T> {
    T comp_349();

    /** A direct entry holding {@code value}. */
    static <T> class_6880<T> method_40223(T value) {
        return () -> value;
    }
}
