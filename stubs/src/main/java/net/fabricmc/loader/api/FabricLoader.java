// Stand-in for the loader's public API: which mods are loaded, from the ids of the fabric.mod.json
// files the launcher (Knot) found.
package net.fabricmc.loader.api;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private final Set<String> modIds = new CopyOnWriteArraySet<>();

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public boolean isModLoaded(String id) {
        return modIds.contains(id);
    }

    /** Stand-in only: the launcher records each mod it found. */
    public void addMod(String id) {
        modIds.add(id);
    }
}
