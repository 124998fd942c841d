package org.melmevik.vanillahud.render

import java.awt.image.BufferedImage
import java.nio.file.Path
import javax.imageio.ImageIO
import kotlin.io.path.createDirectories
import kotlin.io.path.writeText
import net.minecraft.class_310
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.extension.ExtendWith
import org.junit.jupiter.api.io.TempDir
import org.melmevik.vanillahud.hud.Huds
import org.melmevik.vanillahud.hud.drawsOf
import org.melmevik.vanillahud.testing.InGame

/**
 * A pack's animated hotbar sprite, made and ticked by the game: the previewed hotbar's capture reads
 * its current frame back, and a frame with no visible pixel is neither shown nor boxed.
 */
@ExtendWith(InGame::class)
class SpriteAnimationTest {
    @AfterEach
    fun reset() {
        Huds.hotbar.showBackground = false
        class_310.method_1551()?.run {
            stubResources(null)
            reloadResources()
        }
    }

    /** Writes hud/hotbar as two 182x22 frames, the first clear, with the [animation] metadata. */
    private fun pack(pack: Path, animation: String) {
        val image = BufferedImage(182, 44, BufferedImage.TYPE_INT_ARGB)
        for (y in 22 until 44) for (x in 0 until 182) image.setRGB(x, y, -1)
        val file = pack.resolve("assets/minecraft/textures/gui/sprites/hud/hotbar.png")
        file.parent.createDirectories()
        ImageIO.write(image, "png", file.toFile())
        file.resolveSibling("hotbar.png.mcmeta").writeText("""{"animation": $animation}""")
    }

    /** Whether the previewed hotbar shows its sprite, and the width of its box, after [ticks] ticks. */
    private fun shown(pack: Path, ticks: Int): Pair<Boolean, Float> {
        Huds.hotbar.showBackground = true
        val draws = drawsOf("""{"editorOpen": true, "resources": "$pack", "ticks": $ticks}""", "hotbar")
        return draws.any { it.text == "minecraft:hud/hotbar" } to draws.first().let { it.x1 - it.x0 }
    }

    @Test
    fun currentFrameIsShownAndBoxed(@TempDir pack: Path) {
        pack(pack, """{"height": 22, "frametime": 2}""")
        assertEquals(listOf(false, true, true, false), listOf(0, 2, 3, 4).map { shown(pack, it).first })
        assertTrue(shown(pack, 2).second > shown(pack, 0).second)
    }

    @Test
    fun interpolatedFramesBlendTowardsTheNext(@TempDir pack: Path) {
        pack(pack, """{"height": 22, "frametime": 2, "interpolate": true, "frames": [0, {"index": 1, "time": 4}]}""")
        assertEquals(listOf(false, true, true), listOf(0, 1, 2).map { shown(pack, it).first })
    }
}
