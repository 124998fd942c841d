// Stand-in for the game's sprite atlas (class_1059): the sprites of one atlas by id, made when the
// atlas is (on each resource reload) from the pack's images in the atlas's folder
// (textures/<folder>/<sprite>.png) as the game makes them: the contents hold the image, and where
// <sprite>.png.mcmeta has an "animation" (frametime, interpolate, frames, and the frame width and
// height, square on the image's shorter side by default) the contents are animated and the atlas
// makes their running state (method_45818), which tick() advances once a game tick. The stand-in
// stitches nothing: a sprite spans its own image, and one with no image, or one that can't be read
// (nor cut into whole frames), is made still and blank (16x16) the first time its id is asked for.
package net.minecraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.imageio.ImageIO;

public class class_1059 extends class_1044 {
    /** The block atlas. */
    public static final class_2960 field_5275 = class_2960.method_60656("textures/atlas/blocks.png");
    /** Stand-in only: the GUI sprite atlas (the game's GUI atlas manager's texture). */
    public static final class_2960 GUI_ATLAS = class_2960.method_60656("textures/atlas/gui.png");
    /** Stand-in only: the status effect icon atlas. */
    public static final class_2960 MOB_EFFECTS_ATLAS = class_2960.method_60656("textures/atlas/mob_effects.png");

    private final class_2960 id;
    private final Map<class_2960, class_1058> sprites = new HashMap<>();
    private final List<class_7764.class_7765> animations = new ArrayList<>();

    /** The atlas {@code id} of the images under textures/{@code folder}/ in {@code resources}; none for a null folder. */
    public class_1059(class_2960 id, class_3300 resources, String folder) {
        this.id = id;
        if (folder == null) return;
        String prefix = "textures/" + folder + "/";
        resources.method_41265(prefix, file -> file.method_12832().endsWith(".png")).forEach((file, copies) -> {
            String path = file.method_12832();
            class_2960 spriteId = file.method_45136(path.substring(prefix.length(), path.length() - ".png".length()));
            class_7764 contents = contents(spriteId, copies.get(0), resources.method_14486(file.method_45136(path + ".mcmeta")));
            if (contents == null) return;
            this.sprites.put(spriteId, new class_1058(this.id, contents));
            class_7764.class_7765 state = contents.method_45818();
            if (state != null) this.animations.add(state);
        });
    }

    /** The contents of the sprite read from {@code image} and its metadata, or null if they can't be read. */
    private static class_7764 contents(class_2960 spriteId, class_3298 image, Optional<class_3298> metadata) {
        try {
            BufferedImage read;
            try (InputStream in = image.method_14482()) {
                read = ImageIO.read(in);
            }
            if (read == null) return null;
            int width = read.getWidth();
            int height = read.getHeight();
            class_1011 pixels = new class_1011(width, height, false);
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int argb = read.getRGB(x, y);
                    pixels.method_4305(x, y, argb & 0xFF00FF00 | (argb & 0xFF) << 16 | (argb >> 16) & 0xFF);
                }
            }
            JsonObject animation = null;
            if (metadata.isPresent()) {
                try (Reader reader = metadata.get().method_43039()) {
                    JsonObject meta = JsonParser.parseReader(reader).getAsJsonObject();
                    if (meta.has("animation")) animation = meta.getAsJsonObject("animation");
                }
            }
            if (animation == null) return new class_7764(spriteId, width, height, pixels, List.of(), false);
            int side = Math.min(width, height);
            int frameWidth = animation.has("width") ? animation.get("width").getAsInt() : animation.has("height") ? width : side;
            int frameHeight = animation.has("height") ? animation.get("height").getAsInt() : animation.has("width") ? height : side;
            if (frameWidth <= 0 || frameHeight <= 0 || width % frameWidth != 0 || height % frameHeight != 0) return null;
            int cells = width / frameWidth * (height / frameHeight);
            int frametime = animation.has("frametime") ? animation.get("frametime").getAsInt() : 1;
            if (frametime < 1) return null;
            List<class_7764.class_5791> frames = new ArrayList<>();
            if (animation.has("frames")) {
                for (JsonElement frame : (JsonArray) animation.get("frames")) {
                    JsonObject entry = frame.isJsonObject() ? frame.getAsJsonObject() : null;
                    int index = entry != null ? entry.get("index").getAsInt() : frame.getAsInt();
                    int time = entry != null && entry.has("time") ? entry.get("time").getAsInt() : frametime;
                    if (index < 0 || index >= cells || time < 1) return null;
                    frames.add(new class_7764.class_5791(index, time));
                }
            } else {
                for (int index = 0; index < cells; index++) frames.add(new class_7764.class_5791(index, frametime));
            }
            if (frames.isEmpty()) return null;
            boolean interpolate = animation.has("interpolate") && animation.get("interpolate").getAsBoolean();
            return new class_7764(spriteId, frameWidth, frameHeight, pixels, frames, interpolate);
        } catch (Exception e) {
            return null;
        }
    }

    public class_1058 method_4608(class_2960 spriteId) {
        return this.sprites.computeIfAbsent(spriteId, sid -> new class_1058(this.id, new class_7764(sid, 16, 16)));
    }

    /** Stand-in for the game's per-tick advance of the atlas's animations. */
    public void tick() {
        this.animations.forEach(class_7764.class_7765::tick);
    }
}
