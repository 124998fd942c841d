package org.melmevik.vanillahud.hud

import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.extension.ExtendWith
import org.melmevik.compose.render.PolyColor
import org.melmevik.vanillahud.testing.InGame
import org.melmevik.vanillahud.testing.Scenes

@ExtendWith(InGame::class)
class TabListTest {
    private val hud get() = Huds.tabList
    private val scene = """{"tabList": {"open": true, "header": "H", "footer": "F", "players": [
        {"name": "Alex", "ping": 300}, {"name": "Bo", "ping": 0}, {"name": "Cy", "ping": 150}, {"name": "Player", "ping": 149}]}}"""

    /** Each text drawn, with its colour. */
    private fun texts(log: List<String>) =
        log.filter { " text" in it && " texture " !in it }.map { it.substringAfter('"').dropLast(1) + " " + it.split(' ')[6] }

    @AfterEach
    fun reset() = with(hud) {
        showHeader = true; footerBgColor = PolyColor(0x80000000.toInt(), false, 1f); selfAtTop = false; playerLimit = 80
        numberPing = false; pingType = 0; hideZeroPing = true; showPing = true; showHead = true; fixWidth = false
        tabWidgetColor = PolyColor(0x20FFFFFF, false, 1f)
    }

    @Test
    fun listTakesItsOptions() {
        hud.showHeader = false; hud.footerBgColor = PolyColor(0xFF0000FF.toInt(), false, 1f)
        hud.selfAtTop = true; hud.playerLimit = 2; hud.numberPing = true; hud.showHead = false
        hud.tabWidgetColor = PolyColor(0xFF123456.toInt(), false, 1f)
        val log = Scenes.draws(scene, "tab_list")
        assertEquals(listOf("Player #FFFFFFFF", "149 #FF55FF55", "Alex #FFFFFFFF", "300 #FFFF5555", "F #FFFFFFFF"), texts(log))
        assertTrue(log.none { " texture " in it || " sprite " in it }, log.toString())
        assertEquals(2, log.count { " fill " in it && "#FF123456" in it })
        assertTrue(log.last { " fill " in it }.contains("#FF0000FF"), log.toString())
    }

    @Test
    fun pingShowsAsColouredNumberOrBarsOrNotAtAll() {
        hud.numberPing = true
        assertEquals(listOf("300 #FFFF5555", "150 #FFFFFF55", "149 #FF55FF55"),
            texts(Scenes.draws(scene, "tab_list")).filter { it[0].isDigit() })
        hud.hideZeroPing = false
        assertTrue("0 #FF55FF55" in texts(Scenes.draws(scene, "tab_list")))
        hud.numberPing = false
        assertEquals(4, Scenes.draws(scene, "tab_list").count { "icon/ping_" in it })
        hud.showPing = false
        assertEquals(0, Scenes.draws(scene, "tab_list").count { "icon/ping_" in it })
    }

    @Test
    fun fixedWidthKeepsColumnsFromNarrowing() {
        val narrow = """{"screen": {"width": 100, "height": 120, "scale": 1},
            "tabList": {"open": true, "players": [{"name": "Abcdefghijklmnop"}]}}"""
        fun slotWidth() = Scenes.draws(narrow, "tab_list").filter { " fill " in it }[1].split(' ').let { it[4].toDouble() - it[2].toDouble() }
        assertEquals(50.0, slotWidth())
        hud.fixWidth = true
        assertEquals(9.0 + 16 * 6 + 13, slotWidth())
    }
}
