// Stand-in for the game's game modes (class_1934).
package net.minecraft;

public enum class_1934 {
    field_9215("survival"),
    field_9220("creative"),
    field_9216("adventure"),
    field_9219("spectator");

    private final String name;

    class_1934(String name) {
        this.name = name;
    }

    /** Survival and adventure: the modes with health, hunger and experience. */
    public boolean method_8388() {
        return this == field_9215 || this == field_9216;
    }

    /** The mode with this name, or null. */
    public static class_1934 method_8385(String name) {
        for (class_1934 mode : values()) {
            if (mode.name.equals(name)) return mode;
        }
        return null;
    }
}
