package org.melmevik.vanillahud.render

import java.awt.image.BufferedImage
import java.nio.file.Path
import javax.imageio.ImageIO
import kotlin.io.path.createDirectories
import net.minecraft.class_1011
import net.minecraft.class_1058
import net.minecraft.class_1059
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_7764
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.extension.ExtendWith
import org.junit.jupiter.api.io.TempDir
import org.melmevik.oneconfig.api.hud.v1.HudManager
import org.melmevik.vanillahud.hud.Huds
import org.melmevik.vanillahud.testing.InGame

/**
 * An animated GUI sprite drawn by a previewed element: the capture reads its current frame back, and a
 * frame with no visible pixel isn't shown.
 */
@ExtendWith(InGame::class)
class SpriteAnimationTest {
    @AfterEach
    fun closeEditor() {
        HudManager.editorOpen = false
        class_310.method_1551()?.run {
            stubResources(null)
            reloadResources()
        }
    }

    /** A pack whose sprite test/<name> is a 32x32 image of four 16x16 cells; the cells in [opaque] are filled. */
    private fun sprite(pack: Path, name: String, frames: List<class_7764.class_5791>, interpolate: Boolean, vararg opaque: Int): class_1058 {
        val image = BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB)
        for (cell in opaque) for (y in 0 until 16) for (x in 0 until 16) image.setRGB(cell % 2 * 16 + x, cell / 2 * 16 + y, -1)
        val file = pack.resolve("assets/minecraft/textures/gui/sprites/test/$name.png")
        file.parent.createDirectories()
        ImageIO.write(image, "png", file.toFile())
        val client = class_310.init(427, 240, 2)
        client.stubResources(pack)
        client.reloadResources()
        val contents = class_7764(class_2960.method_60656("test/$name"), 16, 16, class_1011(32, 32, false), frames, interpolate)
        return class_1058(class_1059.GUI_ATLAS, contents)
    }

    /** How often [sprite] shows when the previewed hotbar draws it once. */
    private fun shown(sprite: class_1058): Int {
        HudManager.editorOpen = true
        val graphics = class_332(class_310.method_1551())
        HudTransform.begin(graphics, Huds.hotbar)
        graphics.method_25298(10, 10, 0, 16, 16, sprite)
        HudTransform.end(graphics)
        return graphics.stubLog().count { "test/" in it }
    }

    @Test
    fun currentFrameIsReadFromTheSpriteContents(@TempDir pack: Path) {
        // Frame 0 shows cell 0 (filled), frame 1 cell 2 (clear, on the second row).
        val sprite = sprite(pack, "blink", listOf(class_7764.class_5791(0, 1), class_7764.class_5791(2, 1)), false, 0, 3)
        val state = sprite.method_45851().method_45818()
        assertEquals(1, shown(sprite))
        state.tick()
        assertEquals(0, shown(sprite))
        state.tick()
        assertEquals(1, shown(sprite))
    }

    @Test
    fun interpolatedFramesBlendTowardsTheNext(@TempDir pack: Path) {
        // Cell 1 is clear; over its two ticks it blends towards frame 0's filled cell.
        val sprite = sprite(pack, "fade", listOf(class_7764.class_5791(0, 1), class_7764.class_5791(1, 2)), true, 0)
        val state = sprite.method_45851().method_45818()
        state.tick()
        assertEquals(0, shown(sprite))
        state.tick()
        assertEquals(1, shown(sprite))
    }
}
