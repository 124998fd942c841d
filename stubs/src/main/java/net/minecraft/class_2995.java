// Stand-in for the game's server scoreboard (class_2995): a scoreboard kept by the server side.
package net.minecraft;

public class class_2995 extends class_269 {
}
