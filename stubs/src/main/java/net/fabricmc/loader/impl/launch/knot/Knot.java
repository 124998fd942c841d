// Stand-in for the loader's launcher (Knot): finds every fabric.mod.json, boots Mixin with each
// mod's mixin configs, makes the transforming class loader and calls each mod's client entrypoints.
package net.fabricmc.loader.impl.launch.knot;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.llamalad7.mixinextras.MixinExtrasBootstrap;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.FabricUtil;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.Config;

public final class Knot {
    private static KnotClassLoader classLoader;
    private static boolean booted;
    private static Throwable failure;

    private Knot() {
    }

    /** The transforming loader (made at the start of {@link #boot()}). */
    static KnotClassLoader classLoader() {
        if (classLoader == null) {
            throw new IllegalStateException("Knot is not booted");
        }
        return classLoader;
    }

    /**
     * Boots once: Mixin, every mod's mixin configs, the transforming loader, the client entrypoints.
     * A failed boot is not retried; later calls report it again.
     */
    public static synchronized ClassLoader boot() {
        if (failure != null) {
            throw new IllegalStateException("Knot failed to boot", failure);
        }
        if (booted) {
            return classLoader;
        }
        try {
            return doBoot();
        } catch (RuntimeException | Error e) {
            failure = e;
            throw e;
        }
    }

    private static ClassLoader doBoot() {
        classLoader = new KnotClassLoader(addedMods(), Knot.class.getClassLoader());
        List<JsonObject> mods = readMods(classLoader);

        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (JsonObject mod : mods) {
            List<String> configs = values(mod.get("mixins"));
            for (String config : configs) {
                Mixins.addConfiguration(config);
            }
            // Mixin's messages name the mod behind each config.
            for (Config config : Mixins.getConfigs()) {
                if (configs.contains(config.getName()) && !config.getConfig().hasDecoration(FabricUtil.KEY_MOD_ID)) {
                    config.getConfig().decorate(FabricUtil.KEY_MOD_ID, mod.get("id").getAsString());
                }
            }
        }
        classLoader.setTransformer(MixinServiceKnot.transformer());
        MixinExtrasBootstrap.init();
        gotoPhase(MixinEnvironment.Phase.INIT);
        gotoPhase(MixinEnvironment.Phase.DEFAULT);
        booted = true;

        // The game runs the client entrypoints from its client's constructor, so the client exists
        // while they run (its window at the default 854 x 480, GUI scale 2).
        try {
            Class.forName("net.minecraft.class_310", true, classLoader)
                .getMethod("init", int.class, int.class, int.class).invoke(null, 427, 240, 2);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Making the client", e);
        }
        for (JsonObject mod : mods) {
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            for (String name : values(entrypoints == null ? null : entrypoints.get("client"))) {
                ClientModInitializer entrypoint = (ClientModInitializer) instance(name);
                entrypoint.onInitializeClient();
            }
        }
        return classLoader;
    }

    /** Boots, then runs the game's main class through the transforming loader. */
    public static void main(String[] args) throws Throwable {
        ClassLoader loader = boot();
        Thread.currentThread().setContextClassLoader(loader);
        Method main = Class.forName("net.minecraft.client.main.Main", true, loader).getMethod("main", String[].class);
        try {
            main.invoke(null, (Object) args);
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /** The folders and jars of the system property fabric.addMods. */
    private static URL[] addedMods() {
        List<URL> urls = new ArrayList<>();
        String list = System.getProperty("fabric.addMods", "");
        for (String path : list.split(File.pathSeparator)) {
            if (path.isBlank()) {
                continue;
            }
            try {
                urls.add(new File(path).getAbsoluteFile().toURI().toURL());
            } catch (MalformedURLException e) {
                throw new IllegalArgumentException("fabric.addMods: " + path, e);
            }
        }
        return urls.toArray(new URL[0]);
    }

    /** Every fabric.mod.json the loader sees (the class path and the added mods); records the ids. */
    private static List<JsonObject> readMods(ClassLoader loader) {
        List<JsonObject> mods = new ArrayList<>();
        try {
            Set<URL> found = new LinkedHashSet<>(Collections.list(loader.getResources("fabric.mod.json")));
            for (URL url : found) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
                    FabricLoader.getInstance().addMod(mod.get("id").getAsString());
                    mods.add(mod);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Reading fabric.mod.json", e);
        }
        return mods;
    }

    /** The strings of a list of strings. */
    private static List<String> values(JsonElement list) {
        List<String> out = new ArrayList<>();
        if (list == null) {
            return out;
        }
        for (JsonElement item : list.getAsJsonArray()) {
            out.add(item.getAsString());
        }
        return out;
    }

    /** An entrypoint's instance: a new instance of the class. */
    private static Object instance(String name) {
        try {
            return Class.forName(name, true, classLoader).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Entrypoint " + name, e);
        }
    }

    private static void gotoPhase(MixinEnvironment.Phase phase) {
        try {
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, phase);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Mixin phase " + phase, e);
        }
    }
}
