/*
 * Tests the sidebar scoreboard element: background colours and rounded corners, the points colour
 * checked in the rendered image, the border ring, which parts show, refresh when the client's
 * scoreboard changes, an image background with a colour fallback, and the fit modes that place an
 * image in a box. The after-each hook sets the options these tests change back to fixed values.
 */
package org.melmevik.vanillahud.hud

import java.awt.image.BufferedImage
import java.nio.file.Files
import javax.imageio.ImageIO
import net.minecraft.class_2561
import net.minecraft.class_269
import net.minecraft.class_2995
import net.minecraft.class_310
import net.minecraft.class_8646
import net.minecraft.class_9779
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.extension.ExtendWith
import org.melmevik.compose.render.PolyColor
import org.melmevik.vanillahud.render.fit
import org.melmevik.vanillahud.testing.InGame
import org.melmevik.vanillahud.testing.Scenes

@ExtendWith(InGame::class)
class ScoreboardTest {
    private val hud get() = Huds.scoreboard
    private val scene = """{"sidebar": {"title": "Top", "scores": [{"name": "Alex", "score": 7}, {"name": "Bo", "score": 3}]}}"""

    /**
     * Counts text draws with and without a shadow, so the checks hold either way.
     */
    private fun texts(log: List<LoggedDraw>) = log.filter { it.kind == "text" || it.kind == "text_shadow" }.map { it.text }

    @AfterEach
    fun reset() = with(hud) {
        titleBgColor = 0x66000000; bodyBgColor = 0x4C000000; bgRadius = 0f; showShadow = false
        scorePoints = true; scorePointsColor = PolyColor(0xFFFF5555.toInt(), false, 1f)
        scoreboardTitle = true; persistentTitle = true; backgroundImagePath = ""
        showBackground = false; borderEnabled = false
    }

    @Test
    fun sidebarTakesColoursCornersPointColourAndShadow() {
        hud.titleBgColor = 0xFF102030.toInt(); hud.bodyBgColor = 0xFF405060.toInt(); hud.bgRadius = 3f
        hud.scorePointsColor = PolyColor(0xFF00FF00.toInt(), false, 1f); hud.showShadow = true
        // frame keeps the rendered image for the pixel check, and drawsOf renders the scene again
        // for the log.
        val frame = Scenes.frame(scene)
        val log = drawsOf(scene, "scoreboard")
        val fills = log.filter { it.kind == "fill" }
        // The first fill is the title band and the last is the body, each in its own colour.
        assertTrue(fills.first().argb == 0xFF102030.toInt() && fills.last().argb == 0xFF405060.toInt(), fills.toString())
        // Rounded: the top row of the title is narrower than the title.
        val x0s = fills.map { it.x0 }
        assertTrue(x0s.first() > x0s.min(), fills.toString())
        // With showShadow on, every text is drawn as text_shadow.
        assertTrue(log.none { it.kind == "text" }, log.toString())
        // The log is in GUI coordinates and the image is twice that size, so the 7's rect is
        // doubled before its pixels are searched for pure green.
        val seven = log.single { it.text == "7" }.rect.map { (it * 2).toInt() }
        val green = (seven[0] until seven[2]).any { x -> (seven[1] until seven[3]).any { y -> frame.stubImage().getRGB(x, y) == 0xFF00FF00.toInt() } }
        assertTrue(green, "the points are drawn in the points colour")
    }

    @Test
    fun borderRingGoesAroundTitleAndBody() {
        hud.apply { showBackground = true; borderEnabled = true; borderSize = 2f; borderColor = 0xFFFF0000.toInt() }
        fun bounds(draws: List<LoggedDraw>) = listOf(draws.minOf { it.x0 }, draws.minOf { it.y0 }, draws.maxOf { it.x1 }, draws.maxOf { it.y1 })
        // With and without the title, the red ring spans the same box as the title and body fills.
        // Its first band is borderSize 2 thick.
        for (title in listOf(true, false)) {
            hud.scoreboardTitle = title
            val (ring, fills) = drawsOf(scene, "scoreboard").filter { it.kind == "fill" }.partition { it.argb == 0xFFFF0000.toInt() }
            assertEquals(bounds(fills), bounds(ring))
            assertEquals(2f, ring.first().y1 - ring.first().y0)
        }
    }

    @Test
    fun pointsTitleAndPersistentTitleDecideWhatShows() {
        hud.scorePoints = false
        // With points off, each score's text is empty.
        assertEquals(listOf("Top", "Alex", "", "Bo", ""), texts(drawsOf(scene, "scoreboard")))
        hud.scoreboardTitle = false
        val untitled = drawsOf(scene, "scoreboard")
        assertEquals(listOf("Alex", "", "Bo", ""), texts(untitled))
        // Without the title only the body fill remains.
        assertEquals(1, untitled.count { it.kind == "fill" })
        hud.scoreboardTitle = true
        val empty = """{"sidebar": {"title": "Top"}}"""
        // A sidebar with no scores still shows its title while persistentTitle is on. With it off
        // nothing is drawn.
        assertEquals(listOf("Top"), texts(drawsOf(empty, "scoreboard")))
        hud.persistentTitle = false
        assertEquals(emptyList<LoggedDraw>(), drawsOf(empty, "scoreboard"))
    }

    @Test
    fun changesOfClientScoreboardsRefreshTheSidebar() {
        var revision = HudInternals.scoreboardRevision
        // A change to a scoreboard made on its own, apart from the client world's, leaves the
        // revision as it was.
        class_2995().method_1168("server", class_2561.method_43470("S"), null)
        assertEquals(revision, HudInternals.scoreboardRevision)
        Scenes.frame(scene)
        // Two score rows at 9 px plus 10 gives 28.
        assertEquals(2f * 9 + 10, hud.height)
        revision = HudInternals.scoreboardRevision
        val client = class_310.method_1551()
        val scoreboard = client.field_1687.method_8428()
        // Adding a score to the world's sidebar objective bumps the revision. The next rendered
        // frame grows the height to 3 × 9 + 10 = 37 with no new scene.
        scoreboard.method_1180("Cy", scoreboard.method_1189(class_8646.field_45158)).method_1128(1)
        assertTrue(HudInternals.scoreboardRevision > revision)
        client.field_1773.method_3192(class_9779(1f, 0f), true)
        assertEquals(3f * 9 + 10, hud.height)
    }

    @Test
    fun imageBackgroundFallsBackToColoursWhenUnreadable() {
        val png = Files.createTempFile("sidebar", ".png")
        ImageIO.write(BufferedImage(4, 2, BufferedImage.TYPE_INT_ARGB), "png", png.toFile())
        // A path that doesn't exist falls back to the two colour fills.
        hud.backgroundImagePath = png.resolveSibling("missing.png").toString()
        var log = drawsOf(scene, "scoreboard")
        assertEquals(2, log.count { it.kind == "fill" })
        // A readable PNG replaces both fills with one texture draw.
        hud.backgroundImagePath = png.toString()
        log = drawsOf(scene, "scoreboard")
        assertEquals(0, log.count { it.kind == "fill" })
        assertTrue(log.any { it.kind == "texture" && "scoreboard_background" in it.text }, log.toString())
        Files.delete(png)
    }

    @Test
    fun fitModesLayTheImageOut() {
        // A 300 × 50 image placed in a 200 × 100 box at 10, 20.
        fun rect(mode: Int) = fit(mode, 10, 20, 200, 100, 300, 50).run { listOf(x, y, w, h, srcX, srcY, srcW, srcH) }
        // Mode 0 stretches the whole image over the box.
        assertEquals(listOf(10, 20, 200, 100, 0, 0, 300, 50), rect(0))
        // Mode 1 fills the box and crops the image to the box's 2:1 shape: 100 × 50 from its
        // centre, starting at 100.
        assertEquals(listOf(10, 20, 200, 100, 100, 0, 100, 50), rect(1))
        // Mode 2 fits the whole image inside: 200 wide and 50 × 200 / 300 = 33 high, centred at 20
        // + (100 − 33) / 2 = 53.
        assertEquals(listOf(10, 53, 200, 33, 0, 0, 300, 50), rect(2))
        // Mode 3 draws at 1:1. The 50 px height is centred at 45, and the middle 200 of the 300 px
        // width, from 50, fills the box.
        assertEquals(listOf(10, 45, 200, 50, 50, 0, 200, 50), rect(3))
    }
}
