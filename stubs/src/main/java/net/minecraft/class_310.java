// Stand-in for the game's client (class_310): the singleton that holds the window, font, options,
// textures, resources, sounds, the world with its scoreboard, the local player and its game mode.
//
// Stand-in only setup (the runner and tests): init(guiWidth, guiHeight, guiScale) makes the client
// (and makes it the singleton) with a survival player at full health; stubResources(folder) sets
// the resource pack folder (assets/<namespace>/<path>; null for none) and reloadResources()
// reloads: new atlases, then the HostEvents reload listeners run. The player (field_1724) and the
// game mode (field_1761) are plain fields, set or replaced as a scene needs.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.UUID;

import org.melmevik.compose.minecraft.platform.HostEvents;

public class class_310 {
    private static class_310 instance;

    private final class_1041 window;
    public final class_327 field_1772 = new class_327();
    public final class_315 field_1690 = new class_315();
    private final class_1060 textureManager = new class_1060();
    private final class_4074 statusEffectSpriteManager = new class_4074(this.textureManager);
    private final class_1144 soundManager = new class_1144();
    private final class_634 networkHandler = new class_634();
    private class_3300 resourceManager = new class_3300(null);
    private Path resourceFolder;
    /** The world, with its scoreboard. */
    public class_638 field_1687 = new class_638();
    /** The local player, or null with none. */
    public class_746 field_1724;
    /** The game mode holder, or null with none. */
    public class_636 field_1761 = new class_636();
    /** The in-game HUD. */
    public final class_329 field_1705 = new class_329(this);
    /** The game renderer, which renders each frame. */
    public final class_757 field_1773 = new class_757(this);

    private class_310(int guiWidth, int guiHeight, int guiScale) {
        this.window = new class_1041(guiWidth, guiHeight, guiScale);
        this.registerAtlases();
    }

    /** Stand-in only: makes a new client of the given GUI size and scale and makes it the singleton. */
    public static class_310 init(int guiWidth, int guiHeight, int guiScale) {
        class_310 client = new class_310(guiWidth, guiHeight, guiScale);
        instance = client;
        client.field_1724 = new class_746(client, client.field_1687, client.networkHandler, new GameProfile(UUID.nameUUIDFromBytes("OfflinePlayer:Player".getBytes(StandardCharsets.UTF_8)), "Player"));
        return client;
    }

    public static class_310 method_1551() {
        return instance;
    }

    /** Stand-in for the game's client tick: here only the textures tick (the atlases' animations). */
    public void tick() {
        this.textureManager.tick();
    }

    private void registerAtlases() {
        this.textureManager.method_4616(class_1059.GUI_ATLAS, new class_1059(class_1059.GUI_ATLAS, this.resourceManager, "gui/sprites"));
        this.textureManager.method_4616(class_1059.MOB_EFFECTS_ATLAS, new class_1059(class_1059.MOB_EFFECTS_ATLAS, this.resourceManager, "mob_effect"));
        this.textureManager.method_4616(class_1059.field_5275, new class_1059(class_1059.field_5275, this.resourceManager, null));
    }

    /** Stand-in only: the resource pack folder (holding assets/); null for none. Takes effect on reload. */
    public void stubResources(Path folder) {
        this.resourceFolder = folder;
    }

    /** Stand-in only: reloads resources from the folder set: new resource manager and atlases, then the reload listeners. */
    public void reloadResources() {
        this.resourceManager = new class_3300(this.resourceFolder);
        this.registerAtlases();
        HostEvents.fireResourcesReloaded();
    }

    public class_1041 method_22683() {
        return this.window;
    }

    public class_3300 method_1478() {
        return this.resourceManager;
    }

    public class_1060 method_1531() {
        return this.textureManager;
    }

    public class_1144 method_1483() {
        return this.soundManager;
    }

    public class_4074 method_18505() {
        return this.statusEffectSpriteManager;
    }

    public class_634 method_1562() {
        return this.networkHandler;
    }

    /** Whether the client runs its own (singleplayer) server: it does not, it is connected to one. */
    public boolean method_1542() {
        return false;
    }
}
