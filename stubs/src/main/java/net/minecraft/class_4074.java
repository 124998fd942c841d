// Stand-in for the game's status effect sprite manager (class_4074): each effect's icon, a sprite
// named by the effect's id on the status effect atlas.
package net.minecraft;

public class class_4074 {
    private final class_1060 textureManager;

    public class_4074(class_1060 textureManager) {
        this.textureManager = textureManager;
    }

    public class_1058 method_18663(class_6880<class_1291> effect) {
        class_1059 atlas = (class_1059) this.textureManager.method_4619(class_1059.MOB_EFFECTS_ATLAS);
        return atlas.method_4608(effect.comp_349().stubId());
    }
}
