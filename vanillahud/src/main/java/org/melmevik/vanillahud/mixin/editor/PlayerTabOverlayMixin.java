/*
 * Swaps tab list data for the HUD editor's preview, each hook reading the shared TabListHud from
 * Huds. The player list returned by method_48213 is replaced only while previewing, and the header
 * and footer field reads inside method_1919 are rewritten, becoming null when their show setting
 * is off.
 */
package org.melmevik.vanillahud.mixin.editor;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_355;
import net.minecraft.class_640;

import org.objectweb.asm.Opcodes;
import org.melmevik.vanillahud.hud.Huds;
import org.melmevik.vanillahud.hud.TabListHud;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_355.class)
public abstract class PlayerTabOverlayMixin {
    @ModifyReturnValue(method = "method_48213", at = @At("RETURN"))
    private List<class_640> vanillahud$demoPlayers(List<class_640> original) {
        TabListHud hud = Huds.INSTANCE.getTabList();
        // Outside preview, the vanilla list passes through untouched, so this hook only matters in
        // the editor.
        if (!hud.getPreviewing()) return original;
        return hud.previewPlayers(original);
    }

    @ModifyExpressionValue(method = "method_1919", at = @At(value = "FIELD", target = "Lnet/minecraft/class_355;field_2154:Lnet/minecraft/class_2561;", opcode = Opcodes.GETFIELD))
    private class_2561 vanillahud$header(class_2561 original) {
        TabListHud hud = Huds.INSTANCE.getTabList();
        // Order matters: vanilla drawing wins over the show settings, and a hidden header reads as
        // null before any preview text is considered.
        if (hud.isDrawnAsVanilla()) return original;
        if (!hud.getShowHeader()) return null;
        // Only while previewing does previewHeader get a chance to replace the vanilla header,
        // which it receives as its input.
        return hud.getPreviewing() ? hud.previewHeader(original) : original;
    }

    @ModifyExpressionValue(method = "method_1919", at = @At(value = "FIELD", target = "Lnet/minecraft/class_355;field_2153:Lnet/minecraft/class_2561;", opcode = Opcodes.GETFIELD))
    private class_2561 vanillahud$footer(class_2561 original) {
        TabListHud hud = Huds.INSTANCE.getTabList();
        // Same precedence as the header: vanilla drawing, then the show setting, then the preview
        // text.
        if (hud.isDrawnAsVanilla()) return original;
        if (!hud.getShowFooter()) return null;
        // Same as the header: previewFooter sees the vanilla footer only while previewing.
        return hud.getPreviewing() ? hud.previewFooter(original) : original;
    }
}
