/*
 * Tests the elements as a whole: that start registers them all, that defaults draw where vanilla
 * does, moving, scaling, docking and turning to a side, hiding, live-data checks, the hunger-row
 * rule, and drawing as vanilla. Frames come from JSON scenes, including the example scene read
 * from example/scene.json relative to the working directory. The snapshot undoes each test's
 * option changes.
 */
package org.melmevik.vanillahud.hud

import java.nio.file.Files
import java.nio.file.Path
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.extension.ExtendWith
import org.melmevik.oneconfig.api.hud.v1.HudManager
import org.melmevik.vanillahud.api.VanillaHudApi
import org.melmevik.vanillahud.testing.InGame
import org.melmevik.vanillahud.testing.Scenes

/** Start, default look, placing, hiding and drawing as vanilla. */
@ExtendWith(InGame::class)
class HudJobsTest {
    private val state = HudOptionsSnapshot()
    /**
     * Read once per test instance. A missing file fails at construction, before any test runs.
     */
    private val example = Files.readString(Path.of("example/scene.json"))
    private val base = """{"health": 20, "armor": 6, "hotbar": [{"item": "arrow", "count": 48}], "heldItemTicks": 40}"""

    @AfterEach
    fun restore() = state.restore()

    /** The log without colours (captions fade with the clock). */
    private fun shapes(scene: String) = Scenes.frame(scene).stubLog().map { it.split(" ", limit = 7).let { f -> f.take(6) + f[6].substringAfter(" ") } }

    @Test
    fun startRegistersTheElementsAndEveryOneDraws() {
        // The API's ids plus ".json" match the hud ids in registration order, and the active
        // instances cover every element class.
        assertEquals(Huds.all.map { it.hudId }, VanillaHudApi.elements().map { "$it.json" })
        assertEquals(Huds.all.map { it.javaClass }.toSet(), HudManager.activeInstances.map { it.javaClass }.toSet())
        // Each log line starts with its element's label, so 16 distinct labels means every element
        // drew in the example scene.
        val labels = Scenes.frame(example).stubLog().map { it.substringBefore(" ") }.toSet()
        assertEquals(16, labels.size, labels.toString())
    }

    @Test
    fun withNoConfigEveryElementDrawsWhereVanillaDoes() {
        // Colours are left out, since captions fade. Equal shapes with and without every element
        // drawn as vanilla show the defaults match vanilla placement.
        val placed = shapes(example)
        VanillaHudApi.elements().forEach { VanillaHudApi.setDrawnAsVanilla(it, true) }
        assertEquals(shapes(example), placed)
    }

    @Test
    fun movedScaledDockedAndFollowingASibling() {
        Huds.hotbar.apply { moved = true; positionX = 0.5f; positionY = 0.5f; userScale = 2f }
        // Centred at half the screen with scale 2, the 182 × 22 hotbar becomes 364 × 44, spanning
        // 31.5 to 395.5 and 98 to 142. The held item name keeps its default offset from the
        // hotbar's top: 181 − 218 + 98.
        assertEquals(listOf(31.5f, 98f, 395.5f, 142f), drawsOf(base, "hotbar")[0].rect)
        // The held item name is docked to the hotbar by default and follows it.
        assertEquals(181f - 218f + 98f, drawsOf(base, "held_item")[0].y0)
        Huds.hotbar.userScale = 1f
        // Health is anchored by hand 4 px above the hotbar, back at scale 1 with its top at 109.
        // The docked held item name follows to 181 − 218 + 109.
        Huds.health.apply { anchored = true; anchoredByHand = true; anchorTarget = "vanillahud-hotbar.json"; anchorOffsetY = -4f }
        assertEquals(listOf(122.5f, 96f, 131.5f, 105f), drawsOf(base, "health").last().rect)
        assertEquals(181f - 218f + 109f, drawsOf(base, "held_item")[0].y0)

        // Turned to the left side, the hotbar stands 22 wide and 182 high, centred from 29 to 211.
        // Its first item is at the top, or at the bottom with reverseDirection. RIGHT puts it
        // against the right edge, 405 to 427.
        Huds.hotbar.apply { moved = false; side = RotatableHud.LEFT }
        val left = drawsOf(base, "hotbar")
        assertEquals(listOf(0f, 29f, 22f, 211f), left[0].rect)
        assertEquals(listOf(3f, 32f, 19f, 48f), left.first { it.kind == "item" }.rect)
        Huds.hotbar.reverseDirection = true
        assertEquals(listOf(3f, 192f, 19f, 208f), drawsOf(base, "hotbar").first { it.kind == "item" }.rect)
        Huds.hotbar.side = RotatableHud.RIGHT
        assertEquals(listOf(405f, 29f, 427f, 211f), drawsOf(base, "hotbar")[0].rect)
    }

    @Test
    fun hiddenElementsAndElementsWithoutLiveDataDrawNothing() {
        // Hidden elements draw nothing even when the scene has their data, while a visible element
        // in the same scene still draws.
        Huds.armor.hidden = true
        Huds.actionBar.hidden = true
        assertTrue(drawsOf("""{"armor": 6, "actionBar": {"text": "Hi"}}""", "armor").isEmpty())
        assertTrue(drawsOf("""{"armor": 6, "actionBar": {"text": "Hi"}}""", "action_bar").isEmpty())
        assertTrue(drawsOf("""{"armor": 6}""", "health").isNotEmpty())

        assertTrue(drawsOf("""{"underWater": true}""", "air").isNotEmpty())
        assertTrue(Huds.air.hasLiveData())
        // Each frame sets the game mode that hasLiveData reads. Creative drops health, hunger and
        // air but keeps the hotbar, and spectator drops the hotbar too.
        Scenes.frame("""{"gameMode": "creative"}""")
        assertFalse(Huds.health.hasLiveData() || Huds.hunger.hasLiveData() || Huds.air.hasLiveData())
        assertTrue(Huds.hotbar.hasLiveData())
        Scenes.frame("""{"gameMode": "spectator"}""")
        assertFalse(Huds.hotbar.hasLiveData())
    }

    @Test
    fun hungerRowShowsForStatusBarsOrMountHearts() {
        // With status bars shown, hunger shows unless riding a living mount. Without them it shows
        // for the mount with heart rows and not with no riding at all.
        assertTrue(hungerShown(statusBarsShown = true, riding = true, ridingLiving = false, mountHeartRows = 0))
        assertFalse(hungerShown(statusBarsShown = true, riding = true, ridingLiving = true, mountHeartRows = 0))
        assertTrue(hungerShown(statusBarsShown = false, riding = true, ridingLiving = true, mountHeartRows = 2))
        assertFalse(hungerShown(statusBarsShown = false, riding = false, ridingLiving = false, mountHeartRows = 0))
    }

    @Test
    fun drawnAsVanillaPassesTheVanillaDrawThrough() {
        val scene = """{"health": 20, "armor": 6, "hotbar": [{"item": "arrow", "count": 48}]}"""
        // The vanilla draws are captured before any option changes.
        val vanilla = listOf("hotbar", "armor", "health").map { drawsOf(scene, it) }
        Huds.hotbar.apply { moved = true; positionX = 0.2f; userScale = 2f; side = RotatableHud.TOP }
        Huds.armor.hidden = true
        Huds.health.fillSide = StatBarHud.ALIGN_RIGHT
        // The ids are given bare, with ".json" and with spaces around them. Every form is
        // accepted, since all three draws match vanilla despite the options set above.
        listOf("vanillahud-hotbar", "vanillahud-armor.json", " vanillahud-health ").forEach { VanillaHudApi.setDrawnAsVanilla(it, true) }
        assertEquals(vanilla, listOf("hotbar", "armor", "health").map { drawsOf(scene, it) })
    }
}
