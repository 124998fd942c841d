package org.melmevik.vanillahud.editor

import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.extension.ExtendWith
import org.melmevik.oneconfig.api.hud.v1.HudManager
import org.melmevik.vanillahud.testing.InGame
import org.melmevik.vanillahud.testing.Scenes

@ExtendWith(InGame::class)
class PreviewTest {
    /** Per element: its texts, then how many full armour icons show. */
    private fun shown(scene: String): List<Any> = Scenes.frame(scene).stubLog().let { log ->
        listOf("boss_bar", "scoreboard", "action_bar", "tab_list").map { element ->
            log.filter { it.startsWith("$element text") && !it.startsWith("$element texture") }.map { it.substringAfter('"').dropLast(1) }.distinct().take(3)
        } + log.count { "armor_full" in it }
    }

    @AfterEach
    fun closeEditor() {
        HudManager.editorOpen = false
    }

    @Test
    fun editorShowsDemoValuesWhereNothingIsLive() {
        assertEquals(
            listOf(listOf("Boss Bar"), listOf("Scoreboard", "Steve", "4"), listOf("Action Bar"), listOf("Header", "Steve", "Alex"), 10),
            shown("""{"editorOpen": true, "armor": 0}"""),
        )
        val live = """"armor": 6, "bossBars": [{"name": "Wither"}], "actionBar": {"text": "Hi"},
            "sidebar": {"title": "Live", "scores": [{"name": "a", "score": 1}]}, "tabList": {"open": true, "players": [{"name": "Zed"}]}"""
        assertEquals(
            listOf(listOf("Wither"), listOf("Live", "a", "1"), listOf("Hi"), listOf("Header", "Zed", "Footer"), 3),
            shown("""{"editorOpen": true, $live}"""),
        )
        val none = emptyList<String>()
        assertEquals(listOf(none, none, none, none, 0), shown("""{"armor": 0}"""))
    }
}
