/*
 * Checks how the tab-list element's options change what it draws, by rendering a JSON scene and
 * matching the logged draws. The element is the shared `Huds.tabList`, so each test sets options
 * on it and the `@AfterEach` sets them back before the next test. The scene lists four players,
 * Alex, Bo, Cy and Player, with pings of 300, 0, 150 and 149.
 */
package org.melmevik.vanillahud.hud

import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.extension.ExtendWith
import org.melmevik.compose.render.PolyColor
import org.melmevik.vanillahud.testing.InGame

@ExtendWith(InGame::class)
class TabListTest {
    /**
     * A getter, so each use reads `Huds.tabList` afresh.
     */
    private val hud get() = Huds.tabList
    private val scene = """{"tabList": {"open": true, "header": "H", "footer": "F", "players": [
        {"name": "Alex", "ping": 300}, {"name": "Bo", "ping": 0}, {"name": "Cy", "ping": 150}, {"name": "Player", "ping": 149}]}}"""

    /** Each text drawn, with its colour. */
    private fun texts(log: List<LoggedDraw>) =
        log.filter { it.kind == "text" || it.kind == "text_shadow" }.map { "%s #%08X".format(it.text, it.argb) }

    /**
     * Puts back the values the tests change; any option a new test changes must be added here too,
     * or it leaks into later tests.
     */
    @AfterEach
    fun reset() = with(hud) {
        showHeader = true; bgRadius = 0f; footerBgColor = PolyColor(0x80000000.toInt(), false, 1f); selfAtTop = false; playerLimit = 80
        numberPing = false; pingType = 0; hideZeroPing = true; showPing = true; showHead = true; fixWidth = false
        tabWidgetColor = PolyColor(0x20FFFFFF, false, 1f)
    }

    @Test
    fun listTakesItsOptions() {
        hud.showHeader = false; hud.footerBgColor = PolyColor(0xFF0000FF.toInt(), false, 1f)
        hud.selfAtTop = true; hud.playerLimit = 2; hud.numberPing = true; hud.showHead = false
        hud.tabWidgetColor = PolyColor(0xFF123456.toInt(), false, 1f)
        val log = drawsOf(scene, "tab_list")
        // With `selfAtTop`, Player comes first, then Alex, and the limit of 2 drops Bo and Cy.
        // With `showHeader` off, "H" is missing and only the footer "F" is left.
        assertEquals(listOf("Player #FFFFFFFF", "149 #FF55FF55", "Alex #FFFFFFFF", "300 #FFFF5555", "F #FFFFFFFF"), texts(log))
        // With `showHead` off, no player head is drawn as a texture or sprite.
        assertTrue(log.none { it.kind == "texture" || it.kind == "sprite" }, log.toString())
        // One fill in the widget colour for each of the two listed slots.
        assertEquals(2, log.count { it.kind == "fill" && it.argb == 0xFF123456.toInt() })
        // The footer's background is the last fill drawn.
        assertEquals(0xFF0000FF.toInt(), log.last { it.kind == "fill" }.argb, log.toString())
    }

    @Test
    fun bodyRoundsItsBottomWhenNoFooterFollows() {
        hud.bgRadius = 4f
        // With no footer the body ends the list, and only fills in the default background colour
        // are kept.
        val fills = drawsOf(scene.replace("\"footer\": \"F\", ", ""), "tab_list").filter { it.kind == "fill" && it.argb == 0x80000000.toInt() }
        // The lowest fill is narrower than the widest one, because the rounded corners cut in the
        // bottom row.
        assertTrue(fills.maxBy { it.y1 }.let { it.x1 - it.x0 } < fills.maxOf { it.x1 - it.x0 })
    }

    @Test
    fun pingShowsAsColouredNumberOrBarsOrNotAtAll() {
        hud.numberPing = true
        // Bo's ping of 0 is left out while `hideZeroPing` is on. 149 and 150 get different
        // colours, so a colour band ends between them.
        assertEquals(listOf("300 #FFFF5555", "150 #FFFFFF55", "149 #FF55FF55"),
            texts(drawsOf(scene, "tab_list")).filter { it[0].isDigit() })
        hud.hideZeroPing = false
        // Once shown, a ping of 0 takes the same colour as 149.
        assertTrue("0 #FF55FF55" in texts(drawsOf(scene, "tab_list")))
        hud.numberPing = false
        // In bar mode, each of the four players gets one "icon/ping_" draw, Bo's zero included,
        // since `hideZeroPing` is still off.
        assertEquals(4, drawsOf(scene, "tab_list").count { "icon/ping_" in it.text })
        hud.showPing = false
        assertEquals(0, drawsOf(scene, "tab_list").count { "icon/ping_" in it.text })
    }

    @Test
    fun fixedWidthKeepsColumnsFromNarrowing() {
        val narrow = """{"screen": {"width": 100, "height": 120, "scale": 1},
            "tabList": {"open": true, "players": [{"name": "Abcdefghijklmnop"}]}}"""
        // Takes the width of the second fill drawn, which is the slot.
        fun slotWidth() = drawsOf(narrow, "tab_list").filter { it.kind == "fill" }[1].let { it.x1 - it.x0 }
        assertEquals(50f, slotWidth())
        hud.fixWidth = true
        // 16 letters at 6 each, plus 9 and 13, makes 118. That is wider than the 100-wide screen,
        // so the name's width is kept instead of being squeezed to 50.
        assertEquals(9f + 16 * 6 + 13, slotWidth())
    }
}
