// Stand-in for the game's fluid type (class_3611); only named as the element type of fluid tags.
package net.minecraft;

public abstract class class_3611 {
}
