// Stand-in for the game's resource texture (class_1049): the texture of a resource file, by its id
// (the stand-in reads no file).
package net.minecraft;

public class class_1049 extends class_1044 {
    public class_1049(class_2960 location) {
    }
}
