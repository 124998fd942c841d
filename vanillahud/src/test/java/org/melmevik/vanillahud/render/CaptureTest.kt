/*
 * Checks that captured game draws for the boss bar and action bar are shown once, with case and
 * prefix applied, and that text elements take their width from the text they measure. The options
 * live on the shared `Huds` objects, so the `@AfterEach` resets the editor flag and the case and
 * prefix options.
 */
package org.melmevik.vanillahud.render

import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.extension.ExtendWith
import org.melmevik.oneconfig.api.hud.v1.HudManager
import org.melmevik.vanillahud.hud.Huds
import org.melmevik.vanillahud.hud.drawsOf
import org.melmevik.vanillahud.testing.InGame
import org.melmevik.vanillahud.testing.Scenes

@ExtendWith(InGame::class)
class CaptureTest {
    /** Kind, colour and text of each text an element draws. */
    private fun texts(scene: String, element: String) =
        drawsOf(scene, element).filter { it.kind == "text" || it.kind == "text_shadow" }.map { "%s #%08X %s".format(it.kind, it.argb, it.text) }

    @AfterEach
    fun reset() {
        // Tests that open the editor preview through their scene would otherwise leave it open for
        // the next test.
        HudManager.editorOpen = false
        Huds.bossBar.caseType = 0; Huds.bossBar.prefix = ""; Huds.actionBar.prefix = ""
    }

    @Test
    fun capturedDrawsAreShownOnceRestyled() {
        // Case type 1 upper-cases the text, and the prefix goes before it.
        Huds.bossBar.caseType = 1; Huds.bossBar.prefix = "> "
        // In the editor's preview as in play, each draw shows once, restyled, with the game's shadow.
        val preview = """{"editorOpen": true}"""
        // With no boss bar in the scene, the preview still draws one shadowed label.
        assertEquals(listOf("text_shadow #FFFFFFFF > BOSS BAR"), texts(preview, "boss_bar"))
        assertEquals(2, drawsOf(preview, "boss_bar").count { it.kind == "sprite" })
        // A real boss bar is restyled the same way: "Wave 3" becomes "> WAVE 3".
        assertEquals(listOf("text_shadow #FFFFFFFF > WAVE 3"), texts("""{"bossBars": [{"name": "Wave 3"}]}""", "boss_bar"))
    }

    @Test
    fun textElementsAreAsWideAsTheirMeasuredText() {
        // Renders one frame so each element measures its current text before its width is read.
        Scenes.frame("""{"actionBar": {"text": "Hello"}, "title": {"text": "Round"}, "hotbar": [{"item": "bow"}], "selectedSlot": 0,
            "heldItemTicks": 40, "effects": [{"id": "speed"}, {"id": "regeneration"}, {"id": "poison"}]}""")
        assertEquals(listOf(29f, 116f, 17f, 50f), with(Huds) { listOf(actionBar, title, heldItemTooltip, statusEffects).map { it.width } })
        Huds.actionBar.prefix = ">>"
        // The text is the last draw of the action bar.
        val drawn = drawsOf("""{"editorOpen": true, "actionBar": {"text": "Hello"}}""", "action_bar").last()
        assertEquals(">>Hello", drawn.text)
        // The element's width is one less than the width of the drawn text's box.
        assertEquals(drawn.x1 - drawn.x0 - 1, Huds.actionBar.width)
    }
}
