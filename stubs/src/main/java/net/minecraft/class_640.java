// Stand-in for the game's player list entry (class_640): a listed player's profile, latency (ms),
// game mode and skin texture.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_640 {
    private final GameProfile profile;
    private int latency;
    private class_1934 gameMode = class_1934.field_9215;

    public class_640(GameProfile profile) {
        this.profile = profile;
    }

    public GameProfile method_2966() {
        return this.profile;
    }

    public int method_2959() {
        return this.latency;
    }

    public void method_2970(int latency) {
        this.latency = latency;
    }

    public class_1934 method_2958() {
        return this.gameMode;
    }

    public void method_2963(class_1934 gameMode) {
        this.gameMode = gameMode;
    }

    /** The player's skin (the stand-in has no skins: every player wears the default one). */
    public class_8685 method_52810() {
        return new class_8685(class_2960.method_60656("textures/entity/player/wide/steve.png"));
    }
}
