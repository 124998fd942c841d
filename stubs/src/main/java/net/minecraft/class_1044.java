// Stand-in for the game's texture base class (class_1044).
package net.minecraft;

public abstract class class_1044 {
}
