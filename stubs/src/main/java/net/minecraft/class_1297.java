// Stand-in for the game's entity (class_1297): id, world, air supply, the vehicle it rides and the
// fluids it is submerged in.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public abstract class class_1297 {
    private UUID uuid = UUID.randomUUID();
    private final class_1937 world;
    private int air = 300;
    private class_1297 vehicle;
    private final Set<class_6862<class_3611>> submergedIn = new HashSet<>();

    protected class_1297(class_1937 world) {
        this.world = world;
    }

    public class_1937 method_37908() {
        return this.world;
    }

    public UUID method_5667() {
        return this.uuid;
    }

    public void method_5826(UUID uuid) {
        this.uuid = uuid;
    }

    /** The name the scoreboard knows this entity by. */
    public String method_5820() {
        return this.uuid.toString();
    }

    public int method_5669() {
        return this.air;
    }

    public void method_5855(int air) {
        this.air = air;
    }

    public int method_5748() {
        return 300;
    }

    public boolean method_5805() {
        return true;
    }

    public class_1297 method_5854() {
        return this.vehicle;
    }

    /** Rides {@code entity}. */
    public boolean method_5804(class_1297 entity) {
        if (entity == this) return false;
        this.vehicle = entity;
        return true;
    }

    public boolean method_5777(class_6862<class_3611> fluidTag) {
        return this.submergedIn.contains(fluidTag);
    }

    /** Stand-in only: puts the entity in or out of a fluid (the game works it out from the world). */
    public void stubSubmerged(class_6862<class_3611> fluidTag, boolean submerged) {
        if (submerged) this.submergedIn.add(fluidTag);
        else this.submergedIn.remove(fluidTag);
    }
}
