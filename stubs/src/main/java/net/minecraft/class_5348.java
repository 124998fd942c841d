// Stand-in for the game's visitable string (class_5348): anything with plain string content.
package net.minecraft;

public interface class_5348 {
    String getString();
}
