// Stand-in for the game's local player (class_746): the player of this client; its game mode is the
// client's (game mode class_636).
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_746 extends class_1657 {
    public final class_310 field_3937;
    public final class_634 field_3944;

    public class_746(class_310 client, class_638 world, class_634 networkHandler, GameProfile profile) {
        super(world, profile);
        this.field_3937 = client;
        this.field_3944 = networkHandler;
    }

    private class_1934 gameMode() {
        class_636 manager = this.field_3937.field_1761;
        return manager != null ? manager.method_2920() : class_1934.field_9215;
    }

    @Override
    public boolean method_7325() {
        return this.gameMode() == class_1934.field_9219;
    }

    /** The vehicle if it is a jumping mount, else null. */
    public class_1316 method_45773() {
        return this.method_5854() instanceof class_1316 mount ? mount : null;
    }
}
