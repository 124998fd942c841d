/*
 * Checks what the boss bar, scoreboard, action bar, tab list and armour elements show with the HUD
 * editor open. Where nothing is live they show demo values, live scene data replaces those, and
 * with the editor closed and no data nothing is drawn. shown() reduces a frame to each element's
 * first three distinct texts plus the number of full armour icons.
 */
package org.melmevik.vanillahud.editor

import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.extension.ExtendWith
import org.melmevik.oneconfig.api.hud.v1.HudManager
import org.melmevik.vanillahud.hud.drawsOf
import org.melmevik.vanillahud.testing.InGame

@ExtendWith(InGame::class)
class PreviewTest {
    /** Per element: its texts, then how many full armour icons show. */
    private fun shown(scene: String): List<Any> =
        listOf("boss_bar", "scoreboard", "action_bar", "tab_list").map { element ->
            drawsOf(scene, element).filter { it.kind == "text" || it.kind == "text_shadow" }.map { it.text }.distinct().take(3)
        } + drawsOf(scene, "armor").count { "armor_full" in it.text }

    @AfterEach
    fun closeEditor() {
        // A scene with editorOpen leaves the flag set on HudManager, so it is cleared after each
        // test.
        HudManager.editorOpen = false
    }

    @Test
    fun editorShowsDemoValuesWhereNothingIsLive() {
        // With armour 0 and the editor open, the armour row still shows its demo of 10 full icons.
        assertEquals(
            listOf(listOf("Boss Bar"), listOf("Scoreboard", "Steve", "4"), listOf("Action Bar"), listOf("Header", "Steve", "Alex"), 10),
            shown("""{"editorOpen": true, "armor": 0}"""),
        )
        val live = """"armor": 6, "bossBars": [{"name": "Wither"}], "actionBar": {"text": "Hi"},
            "sidebar": {"title": "Live", "scores": [{"name": "a", "score": 1}]}, "tabList": {"open": true, "players": [{"name": "Zed"}]}"""
        // Live data wins: armour 6 shows 3 full icons, and the tab list keeps the demo header
        // while its player and footer come from the scene.
        assertEquals(
            listOf(listOf("Wither"), listOf("Live", "a", "1"), listOf("Hi"), listOf("Header", "Zed", "Footer"), 3),
            shown("""{"editorOpen": true, $live}"""),
        )
        val none = emptyList<String>()
        // Editor closed and no data: every element's text list is empty and no armour icons show.
        assertEquals(listOf(none, none, none, none, 0), shown("""{"armor": 0}"""))
    }
}
