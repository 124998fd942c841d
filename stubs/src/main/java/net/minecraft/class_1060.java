// Stand-in for the game's texture manager (class_1060): textures by id; asking for an id nothing
// registered makes and registers a resource texture for it, as the game does.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1060 {
    private final Map<class_2960, class_1044> textures = new HashMap<>();

    public void method_4616(class_2960 id, class_1044 texture) {
        this.textures.put(id, texture);
    }

    public class_1044 method_4619(class_2960 id) {
        return this.textures.computeIfAbsent(id, class_1049::new);
    }

    /** Stand-in for the game's per-tick advance of the animated textures. */
    public void tick() {
        for (class_1044 texture : this.textures.values()) {
            if (texture instanceof class_1059 atlas) atlas.tick();
        }
    }
}
