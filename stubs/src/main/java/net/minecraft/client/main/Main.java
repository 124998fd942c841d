// Stand-in for the game's main class (net.minecraft.client.main.Main): the host's part of a run and
// no more. Instead of a window, a world and a server it reads a scene file, sets the client up as
// the game would be in that scene, renders frames and writes the last one as a PNG and a draw log.
//
//   --scene FILE  the scene (JSON), default example/scene.json
//   --config DIR  the HUD config folder, default example/config; the mod's elements load their config
//                 when the mod starts, before this class runs, so the launcher must be given the same
//                 folder as the system property oneconfig.configDir (example/run does)
//   --out DIR     where frame.png and draw.log go, default out
//
// Scene fields (each optional; a missing one keeps the game's usual value):
//   screen {width, height, scale}   GUI-scaled size and GUI scale (427 x 240 at 2)
//   resources                       a resource pack folder (assets/<namespace>/<path>), relative to
//                                   the scene file
//   ticks                           game ticks passed before the frame (0): the pack's animated
//                                   sprites have run that long; the other timers are given as they
//                                   stand at the frame
//   gameMode                        survival, creative, adventure or spectator
//   health, maxHealth, absorption, armor, food, saturation, air, underWater
//   experience {level, progress}    progress within the level, 0..1
//   hotbar [9 x {item, count} or null], selectedSlot, heldItemTicks (ticks the held item's name shows)
//   effects [{id, duration, amplifier}]          duration in ticks, -1 for infinite
//   mount {health, maxHealth}                    the player rides a living mount
//   actionBar {text, tinted, ticks}
//   title {text, subtitle, fadeIn, stay, fadeOut, remaining}
//   sidebar {title, numberFormat ("blank" or "#RRGGBB"), scores [{name, score}]}
//   tabList {open, header, footer, players [{name, ping, gameMode}]}
//   bossBars [{name, progress, color}]           color: pink, blue, red, green, yellow, purple, white
//   captions [{sound, subtitle, x, y, z, range}] relative to the listener at 0 0 0 facing -z; heard
//                                                just before the frame; listing captions turns
//                                                subtitles on
//   editorOpen                      whether the HUD editor is open
// Texts may hold the game's "§" formatting codes.
package net.minecraft.client.main;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import net.minecraft.class_1109;
import net.minecraft.class_1146;
import net.minecraft.class_1259;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1934;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_266;
import net.minecraft.class_269;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_345;
import net.minecraft.class_3486;
import net.minecraft.class_5134;
import net.minecraft.class_640;
import net.minecraft.class_746;
import net.minecraft.class_8646;
import net.minecraft.class_9020;
import net.minecraft.class_9022;
import net.minecraft.class_9025;
import net.minecraft.class_9779;
import org.melmevik.oneconfig.api.hud.v1.HudManager;

public class Main {
    private static final String USAGE = "arguments: [--scene FILE] [--config DIR] [--out DIR]";
    /** Frames rendered; the last is written. The editor preview may show what it recorded a frame late. */
    private static final int FRAMES = 2;

    public static void main(String[] args) throws IOException {
        Path scenePath = Paths.get("example/scene.json");
        Path configDir = Paths.get(System.getProperty("oneconfig.configDir", "example/config"));
        Path outDir = Paths.get("out");
        for (int i = 0; i < args.length; i += 2) {
            if (!args[i].equals("--scene") && !args[i].equals("--config") && !args[i].equals("--out")) {
                fail(2, "unknown argument " + args[i] + "\n" + USAGE);
            }
            if (i + 1 >= args.length) {
                fail(2, "missing value for " + args[i] + "\n" + USAGE);
            }
            Path value = Paths.get(args[i + 1]);
            switch (args[i]) {
                case "--scene" -> scenePath = value;
                case "--config" -> configDir = value;
                default -> outDir = value;
            }
        }
        if (!same(configDir, HudManager.INSTANCE.getConfigDir())) {
            fail(2, "config folder " + configDir + ": the elements loaded theirs from " + HudManager.INSTANCE.getConfigDir()
                + " when the mod started; give the launcher -Doneconfig.configDir=" + configDir + " (example/run does)");
        }
        HudManager.INSTANCE.setConfigDir(configDir);

        JsonObject scene;
        try (Reader reader = Files.newBufferedReader(scenePath, StandardCharsets.UTF_8)) {
            JsonElement root = JsonParser.parseReader(reader);
            if (!root.isJsonObject()) {
                throw new SceneException("not a JSON object");
            }
            scene = root.getAsJsonObject();
        } catch (NoSuchFileException e) {
            fail(1, "can't read scene " + scenePath + ": no such file");
            return;
        } catch (IOException | JsonParseException | SceneException e) {
            fail(1, "can't read scene " + scenePath + ": " + e.getMessage());
            return;
        }

        class_332 frame;
        try {
            frame = run(scene, scenePath);
        } catch (SceneException e) {
            fail(1, "scene " + scenePath + ": " + e.getMessage());
            return;
        }

        Files.createDirectories(outDir);
        Path png = outDir.resolve("frame.png");
        Path log = outDir.resolve("draw.log");
        ImageIO.write(frame.stubImage(), "png", png.toFile());
        try (PrintWriter writer = new PrintWriter(Files.newBufferedWriter(log, StandardCharsets.UTF_8))) {
            for (String line : frame.stubLog()) {
                writer.println(line);
            }
        }
        System.out.println(png);
        System.out.println(log);
    }

    /** Sets the client up from the scene, renders the frames and returns the last one's draw context. */
    public static class_332 run(JsonObject scene, Path scenePath) {
        Scene s = new Scene(scene, "");
        Scene screen = s.object("screen");
        class_310 client = class_310.init(screen.integer("width", 427), screen.integer("height", 240), screen.integer("scale", 2));
        String resources = s.string("resources", null);
        client.stubResources(resources == null ? null : scenePath.toAbsolutePath().getParent().resolve(resources));
        client.reloadResources();

        String mode = s.string("gameMode", null);
        if (mode != null) {
            class_1934 gameMode = class_1934.method_8385(mode);
            if (gameMode == null) {
                throw new SceneException("gameMode: no game mode " + mode);
            }
            client.field_1761.method_2907(gameMode);
        }

        class_746 player = client.field_1724;
        health(player, s);
        player.method_6073(s.number("absorption", player.method_6067()));
        player.stubAttribute(class_5134.field_23724, s.number("armor", (float) player.method_45325(class_5134.field_23724)));
        player.method_7344().method_7580(s.integer("food", player.method_7344().method_7586()));
        player.method_7344().method_7581(s.number("saturation", player.method_7344().method_7589()));
        player.method_5855(s.integer("air", player.method_5669()));
        player.stubSubmerged(class_3486.field_15517, s.bool("underWater", false));
        Scene experience = s.object("experience");
        player.field_7520 = experience.integer("level", player.field_7520);
        player.field_7510 = experience.number("progress", player.field_7510);

        Scene[] hotbar = s.objects("hotbar", true);
        if (hotbar.length > 9) {
            throw new SceneException("hotbar: " + hotbar.length + " slots, the hotbar has 9");
        }
        for (int slot = 0; slot < hotbar.length; slot++) {
            if (hotbar[slot] != null) {
                class_1792 item = new class_1792(id(hotbar[slot], "item"));
                player.method_31548().method_5447(slot, new class_1799(item, hotbar[slot].integer("count", 1)));
            }
        }
        int selected = s.integer("selectedSlot", player.method_31548().field_7545);
        if (selected < 0 || selected > 8) {
            throw new SceneException("selectedSlot: " + selected + " is no hotbar slot (0-8)");
        }
        player.method_31548().field_7545 = selected;

        for (Scene effect : s.objects("effects")) {
            class_2960 id = id(effect, "id");
            var type = class_1294.stubById(id);
            if (type == null) {
                throw new SceneException(effect.path("id") + ": no status effect " + id);
            }
            player.method_6092(new class_1293(type, effect.integer("duration", 600), effect.integer("amplifier", 0)));
        }

        if (s.has("mount")) {
            class_1309 mount = new class_1309(client.field_1687);
            health(mount, s.object("mount"));
            player.method_5804(mount);
        }

        sidebar(client.field_1687.method_8428(), s.object("sidebar"));

        class_329 hud = client.field_1705;
        Scene tabList = s.object("tabList");
        client.field_1690.field_1907.method_23481(tabList.bool("open", false));
        for (Scene entry : tabList.objects("players")) {
            String name = entry.string("name", null);
            if (name == null) {
                throw new SceneException(entry.path("name") + ": missing");
            }
            class_640 listed = new class_640(new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name));
            listed.method_2970(entry.integer("ping", 0));
            String listedMode = entry.string("gameMode", null);
            if (listedMode != null) {
                class_1934 gameMode = class_1934.method_8385(listedMode);
                if (gameMode == null) {
                    throw new SceneException(entry.path("gameMode") + ": no game mode " + listedMode);
                }
                listed.method_2963(gameMode);
            }
            client.method_1562().stubAddPlayer(listed);
        }
        hud.method_1750().method_1925(text(tabList.string("header", null)));
        hud.method_1750().method_1924(text(tabList.string("footer", null)));

        for (Scene bar : s.objects("bossBars")) {
            String color = bar.string("color", "white");
            class_1259.class_1260 barColor;
            try {
                barColor = class_1259.class_1260.valueOf(color.toUpperCase(Locale.ROOT));
            } catch (IllegalArgumentException e) {
                throw new SceneException(bar.path("color") + ": no boss bar colour " + color);
            }
            hud.stubBossBar(new class_345(UUID.randomUUID(), text(bar.string("name", "")), bar.number("progress", 1), barColor));
        }

        if (s.has("actionBar")) {
            Scene actionBar = s.object("actionBar");
            hud.stubActionBar(text(actionBar.string("text", "")), actionBar.bool("tinted", false), actionBar.integer("ticks", 60));
        }
        if (s.has("title")) {
            Scene title = s.object("title");
            int fadeIn = title.integer("fadeIn", 10);
            int stay = title.integer("stay", 70);
            int fadeOut = title.integer("fadeOut", 20);
            hud.stubTitle(text(title.string("text", "")), text(title.string("subtitle", null)), fadeIn, stay, fadeOut,
                title.integer("remaining", stay + fadeOut));
        }
        hud.stubHeldItem(s.integer("heldItemTicks", 0));

        Scene[] captions = s.objects("captions");
        if (captions.length > 0) {
            client.field_1690.method_42443().method_41748(true);
        }
        List<Runnable> sounds = new ArrayList<>();
        for (Scene caption : captions) {
            class_2960 sound = id(caption, "sound");
            String subtitle = caption.string("subtitle", null);
            if (subtitle == null) {
                throw new SceneException(caption.path("subtitle") + ": missing");
            }
            class_1109 played = new class_1109(sound, caption.number("x", 0), caption.number("y", 0), caption.number("z", 0));
            class_1146 soundSet = new class_1146(sound, subtitle);
            float range = caption.number("range", 16);
            sounds.add(() -> hud.stubCaption(played, soundSet, range));
        }

        HudManager.INSTANCE.setEditorOpen(s.bool("editorOpen", false));

        int ticks = s.integer("ticks", 0);
        if (ticks < 0) {
            throw new SceneException("ticks: " + ticks + " is below 0");
        }
        for (int i = 0; i < ticks; i++) {
            client.tick();
        }

        for (int i = 0; i < FRAMES; i++) {
            // The scene's sounds are heard again before each frame, so their captions show as just heard.
            sounds.forEach(Runnable::run);
            client.field_1773.method_3192(new class_9779(1.0F, 0.0F), true);
        }
        return client.field_1773.stubLastFrame();
    }

    /** Max health first (a missing health is then full health, as for a new entity), then health. */
    private static void health(class_1309 entity, Scene s) {
        if (s.has("maxHealth")) {
            entity.stubAttribute(class_5134.field_23716, s.number("maxHealth", 20));
        }
        entity.method_6033(s.number("health", entity.method_6063()));
    }

    private static void sidebar(class_269 scoreboard, Scene sidebar) {
        if (!sidebar.present()) {
            return;
        }
        String format = sidebar.string("numberFormat", null);
        class_9022 numberFormat;
        if (format == null) {
            numberFormat = null;
        } else if (format.equals("blank")) {
            numberFormat = class_9020.field_47557;
        } else if (format.matches("#[0-9a-fA-F]{6}")) {
            numberFormat = new class_9025(class_2583.field_24360.method_36139(Integer.parseInt(format.substring(1), 16)));
        } else {
            throw new SceneException(sidebar.path("numberFormat") + ": \"blank\" or a colour #RRGGBB, not " + format);
        }
        class_266 objective = scoreboard.method_1168("sidebar", text(sidebar.string("title", "")), numberFormat);
        scoreboard.method_1158(class_8646.field_45158, objective);
        for (Scene score : sidebar.objects("scores")) {
            String name = score.string("name", null);
            if (name == null) {
                throw new SceneException(score.path("name") + ": missing");
            }
            scoreboard.method_1180(name, objective).method_1128(score.integer("score", 0));
        }
    }

    private static class_2960 id(Scene s, String key) {
        String id = s.string(key, null);
        if (id == null) {
            throw new SceneException(s.path(key) + ": missing");
        }
        return class_2960.method_60654(id);
    }

    private static class_2561 text(String string) {
        return string == null ? null : class_2561.method_43470(string);
    }

    private static boolean same(Path a, Path b) {
        return a.toAbsolutePath().normalize().equals(b.toAbsolutePath().normalize());
    }

    private static void fail(int status, String message) {
        System.err.println(message);
        System.exit(status);
    }

    /** A scene field that can't be used; the message names the field. */
    private static final class SceneException extends RuntimeException {
        SceneException(String message) {
            super(message);
        }
    }

    /** A JSON object of the scene (absent: every field missing), read field by field with its path for messages. */
    private static final class Scene {
        private final JsonObject json;
        private final String path;

        Scene(JsonObject json, String path) {
            this.json = json;
            this.path = path;
        }

        boolean present() {
            return this.json != null;
        }

        String path(String key) {
            return this.path.isEmpty() ? key : this.path + "." + key;
        }

        boolean has(String key) {
            return this.json != null && this.json.has(key) && !this.json.get(key).isJsonNull();
        }

        private JsonElement get(String key) {
            return has(key) ? this.json.get(key) : null;
        }

        /** The field's value, null if missing; a value that isn't {@code kind} stops the run. */
        private JsonPrimitive primitive(String key, String kind, Predicate<JsonPrimitive> isKind) {
            JsonElement value = get(key);
            if (value != null && !(value.isJsonPrimitive() && isKind.test(value.getAsJsonPrimitive()))) {
                throw new SceneException(path(key) + ": not " + kind);
            }
            return value == null ? null : value.getAsJsonPrimitive();
        }

        float number(String key, float fallback) {
            JsonPrimitive value = primitive(key, "a number", JsonPrimitive::isNumber);
            return value == null ? fallback : value.getAsFloat();
        }

        int integer(String key, int fallback) {
            float value = number(key, fallback);
            if (value != (int) value) {
                throw new SceneException(path(key) + ": not a whole number");
            }
            return (int) value;
        }

        boolean bool(String key, boolean fallback) {
            JsonPrimitive value = primitive(key, "true or false", JsonPrimitive::isBoolean);
            return value == null ? fallback : value.getAsBoolean();
        }

        String string(String key, String fallback) {
            JsonPrimitive value = primitive(key, "a string", JsonPrimitive::isString);
            return value == null ? fallback : value.getAsString();
        }

        Scene object(String key) {
            JsonElement value = get(key);
            if (value != null && !value.isJsonObject()) {
                throw new SceneException(path(key) + ": not an object");
            }
            return new Scene(value == null ? null : value.getAsJsonObject(), path(key));
        }

        Scene[] objects(String key) {
            return objects(key, false);
        }

        /** The objects of a list; with {@code nulls} a null item stays null. */
        Scene[] objects(String key, boolean nulls) {
            JsonElement value = get(key);
            if (value == null) {
                return new Scene[0];
            }
            if (!value.isJsonArray()) {
                throw new SceneException(path(key) + ": not a list");
            }
            JsonArray array = value.getAsJsonArray();
            Scene[] items = new Scene[array.size()];
            for (int i = 0; i < items.length; i++) {
                JsonElement item = array.get(i);
                String itemPath = path(key) + "[" + i + "]";
                if (item.isJsonNull() && nulls) {
                    continue;
                }
                if (!item.isJsonObject()) {
                    throw new SceneException(itemPath + ": not an object");
                }
                items[i] = new Scene(item.getAsJsonObject(), itemPath);
            }
            return items;
        }
    }
}
