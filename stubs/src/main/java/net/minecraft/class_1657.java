// Stand-in for the game's player (class_1657): profile, inventory, hunger and experience (level and
// progress in the level, 0..1).
package net.minecraft;

import com.mojang.authlib.GameProfile;

/**
 * Keeps a profile, an inventory and a hunger manager; its name is the profile's name.
 */
public abstract class class_1657 extends class_1309 {
    private final GameProfile profile;
    private final class_1661 inventory = new class_1661(this);
    private final class_1702 hungerManager = new class_1702();
    public int field_7520;
    public float field_7510;

    protected class_1657(class_1937 world, GameProfile profile) {
        super(world);
        this.profile = profile;
        this.method_5826(profile.getId());
    }

    @Override
    public String method_5820() {
        return this.profile.getName();
    }

    public class_1661 method_31548() {
        return this.inventory;
    }

    public class_1702 method_7344() {
        return this.hungerManager;
    }

    @Override
    public class_1799 method_6079() {
        return this.inventory.method_5438(40);
    }

    public abstract boolean method_7325();
}
