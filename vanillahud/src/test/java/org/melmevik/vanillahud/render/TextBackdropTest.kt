/*
 * Checks the backdrop fill behind action-bar text: its padding, its width after restyling, its
 * rounded corners and border ring, and its fading. Each test changes `Huds.actionBar` options,
 * then renders the "Hello" scene and compares fill boxes with the text's box. A snapshot taken at
 * construction puts every option back afterwards.
 */
package org.melmevik.vanillahud.render

import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.extension.ExtendWith
import org.melmevik.vanillahud.hud.HudOptionsSnapshot
import org.melmevik.vanillahud.hud.Huds
import org.melmevik.vanillahud.hud.LoggedDraw
import org.melmevik.vanillahud.hud.drawsOf
import org.melmevik.vanillahud.testing.InGame

/** The backdrop behind HUD text, through the action bar "Hello" at 198 168 228 177. */
@ExtendWith(InGame::class)
class TextBackdropTest {
    /**
     * Taken when the test instance is built, before any test changes options, so `restore` returns
     * to those values.
     */
    private val state = HudOptionsSnapshot()
    private val scene = """{"actionBar": {"text": "Hello"}}"""

    @AfterEach
    fun restore() = state.restore()

    /**
     * The bounding box of the fills as [x0, y0, x1, y1]. It throws on an empty list.
     */
    private fun union(fills: List<LoggedDraw>) =
        listOf(fills.minOf { it.x0 }, fills.minOf { it.y0 }, fills.maxOf { it.x1 }, fills.maxOf { it.y1 })

    @Test
    fun actionBarTextGetsItsPaddedBackgroundUnderneath() {
        Huds.actionBar.apply { showBackground = true; bgColor = 0xFF203040.toInt(); padLeft = 2f; padTop = 3f }
        val draws = drawsOf(scene, "action_bar")
        // The fill comes before the text, so it sits underneath.
        assertEquals(listOf("fill", "text_shadow"), draws.map { it.kind })
        // The glyphs' 7 rows and width less one, plus the shadow's pixel right and below.
        assertEquals(listOf(196f, 165f, 228f, 176f), draws[0].rect)
        assertEquals(0xFF203040.toInt(), draws[0].argb)
    }

    @Test
    fun restyledTextGetsABackdropAsWideAsIt() {
        Huds.actionBar.apply { showBackground = true; bgColor = 0xFF203040.toInt(); prefix = ">> "; caseType = 1 }
        // The destructuring needs the fill to be the first draw and the text the second.
        val (fill, text) = drawsOf(scene, "action_bar")
        assertEquals(">> HELLO", text.text)
        // The backdrop spans exactly the text's restyled width, ">> HELLO" included.
        assertEquals(listOf(text.x0, text.x1), listOf(fill.x0, fill.x1))
    }

    @Test
    fun roundedCornersAndBorderRingStayInsideTheBox() {
        Huds.actionBar.apply {
            showBackground = true; bgColor = 0xFF203040.toInt(); bgRadius = 3f
            borderEnabled = true; borderSize = 2f; borderColor = 0xFF00FF00.toInt()
        }
        val fills = drawsOf(scene, "action_bar").filter { it.kind == "fill" }
        val ring = fills.filter { it.argb == 0xFF00FF00.toInt() }
        // The 2-wide ring fills the whole box and goes no further.
        assertEquals(listOf(198f, 168f, 228f, 176f), union(ring))
        // The list minus the set removes every ring fill. What is left sits 2 in from each side:
        // 198 + 2 = 200, 228 − 2 = 226, 168 + 2 = 170, 176 − 2 = 174.
        assertEquals(listOf(200f, 170f, 226f, 174f), union(fills - ring.toSet()))
        // The top row is cut by the corners on both sides.
        val top = ring.filter { it.y0 == 168f }
        // With a radius of 3, the ring's top row starts after x = 198 and ends before x = 228.
        assertTrue(top.isNotEmpty() && top.all { it.x0 > 198f && it.x1 < 228f }, top.toString())
    }

    @Test
    fun backdropFadesWithTheText() {
        Huds.actionBar.apply { showBackground = true; bgColor = 0xFF203040.toInt() }
        // At 10 ticks the action bar is fading, so the text's alpha is below 0xFF.
        val (fill, text) = drawsOf("""{"actionBar": {"text": "Hello", "ticks": 10}}""", "action_bar")
        assertTrue(text.argb ushr 24 < 0xFF)
        // `and` and `or` apply left to right. The fill takes the text's alpha and keeps the RGB
        // 0x203040 from `bgColor`.
        assertEquals(text.argb and 0xFF000000.toInt() or 0x203040, fill.argb)
    }
}
