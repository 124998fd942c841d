/*
 * Tests the boss bar element's options: where the bar sits under a name wider than itself, hiding
 * the bar or the name, and how a client boss bar's shown health eases towards a new value. The
 * after-each hook sets the shared Huds.bossBar options back to fixed values.
 */
package org.melmevik.vanillahud.hud

import java.util.UUID
import net.minecraft.class_1259
import net.minecraft.class_2561
import net.minecraft.class_345
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.extension.ExtendWith
import org.melmevik.vanillahud.testing.InGame

@ExtendWith(InGame::class)
class BossBarTest {
    private val hud get() = Huds.bossBar
    /** A name of 40 characters, 240 px: wider than the 182 px bar. */
    private val scene = """{"bossBars": [{"name": "${"N".repeat(40)}", "progress": 0.5}]}"""

    /** The x0 of each sprite and text drawn. */
    private fun lefts(kind: String) = drawsOf(scene, "boss_bar").filter { it.kind == kind }.map { it.x0.toInt() }

    @AfterEach
    fun reset() = with(hud) { renderHealth = true; renderText = true; barAlignment = 0; smoothHealth = true; lerpSpeed = 100f }

    @Test
    fun barsAndNamesFollowTheirOptions() {
        // 427 px screen: the name spans 93..333, the bar 122..304.
        assertEquals(listOf(122, 122), lefts("sprite"))
        // Alignment 1 puts the bar's left edge at the name's left, 93. Alignment 2 puts its right
        // edge at the name's right: 333 − 182 = 151.
        hud.barAlignment = 1
        assertEquals(listOf(93, 93), lefts("sprite"))
        hud.barAlignment = 2
        assertEquals(listOf(151, 151), lefts("sprite"))
        hud.renderText = false
        assertEquals(emptyList<Int>(), lefts("text_shadow"))
        hud.renderText = true; hud.renderHealth = false
        // With the bar off only the name is drawn, still starting at 93.
        assertEquals(emptyList<Int>(), lefts("sprite"))
        assertEquals(listOf(93), lefts("text_shadow"))
    }

    @Test
    fun healthEasesOverTheLerpTimeOrJumps() {
        // A client boss bar at progress 1. method_5408 sets 0.5, and method_5412 is read back.
        val bar = class_345(UUID.randomUUID(), class_2561.method_43470("B"), 1f, class_1259.class_1260.RED)
        // With lerpSpeed 1000 the value read right after the set is still above 0.75, so it has
        // moved only part of the way from 1.
        hud.lerpSpeed = 1000f
        bar.method_5408(0.5f)
        assertTrue(bar.method_5412() > 0.75f, "eased from 1 towards 0.5")
        // With smoothing off the read returns the new value at once.
        hud.smoothHealth = false
        assertEquals(0.5f, bar.method_5412())
        // With lerpSpeed 1, after a 20 ms sleep the read has reached 0.5.
        hud.smoothHealth = true; hud.lerpSpeed = 1f
        Thread.sleep(20)
        assertEquals(0.5f, bar.method_5412())
    }
}
