/*
 * Tests how a title element reads its JSON file from a config folder pointed at a temp dir. Legacy
 * border and borderColor keys are migrated into the newer fields and saved back, and newer keys
 * beat legacy ones. A malformed legacy colour leaves the defaults and does not touch the file.
 * loaded() registers a fresh TitleHud so its file is read, then takes it out of the active list so
 * it stays apart from the real elements.
 */
package org.melmevik.vanillahud.hud

import com.google.gson.JsonParser
import java.nio.file.Path
import kotlin.io.path.readText
import kotlin.io.path.writeText
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.extension.ExtendWith
import org.junit.jupiter.api.io.TempDir
import org.melmevik.oneconfig.api.hud.v1.Hud
import org.melmevik.oneconfig.api.hud.v1.HudManager
import org.melmevik.vanillahud.testing.InGame

@ExtendWith(InGame::class)
class ElementConfigTest {
    /**
     * The real config folder, held so restore() can point HudManager back at it after a test moves
     * it.
     */
    private val configDir = HudManager.configDir

    @AfterEach
    fun restore() {
        HudManager.configDir = configDir
    }

    /** A fresh title element, registered (so its file in the config folder loads), then dropped again. */
    private fun loaded(): TitleHud {
        val hud = TitleHud()
        HudManager.register(hud)
        (HudManager.activeInstances as MutableList<Hud>).remove(hud)
        return hud
    }

    @Test
    fun legacyBorderKeysAreMigratedAndSavedBack(@TempDir dir: Path) {
        HudManager.configDir = dir
        val file = dir.resolve("vanillahud-title.json")
        // The legacy colour is [r, g, b, a]. [255, 0, 0, 128] becomes ARGB 0x80FF0000, with alpha
        // 128 = 0x80 moved to the top byte.
        file.writeText("""{"border": true, "borderColor": {"value": [255, 0, 0, 128], "chroma": true, "chromaSpeed": 3}}""")
        with(loaded()) {
            assertTrue(borderEnabled)
            assertEquals(0x80FF0000.toInt(), borderColor)
            assertTrue(borderChroma)
            assertEquals(3f, borderChromaSpeed)
        }
        // The migration is written back under the new keys.
        val saved = JsonParser.parseString(file.readText()).asJsonObject
        assertEquals(0x80FF0000.toInt(), saved["borderColor"].asInt)
        assertTrue(saved["borderEnabled"].asBoolean)

        // Newer keys win over the legacy ones; the colour's "rgba" form is read too.
        file.writeText("""{"border": true, "borderEnabled": false, "borderColor": {"rgba": [0, 0, 255, 255], "chroma": true}, "borderChroma": false}""")
        with(loaded()) {
            assertFalse(borderEnabled)
            assertEquals(0xFF0000FF.toInt(), borderColor)
            assertFalse(borderChroma)
        }
    }

    @Test
    fun malformedLegacyColourIsRejected(@TempDir dir: Path) {
        HudManager.configDir = dir
        val file = dir.resolve("vanillahud-title.json")
        // One list holds a string and five entries, the other only three. Both are rejected, so
        // borderColor stays 0xFF000000 and chroma stays off.
        for (rgba in listOf("""[255, 0, "red", 0, 255]""", "[255, 0, 0]")) {
            val legacy = """{"borderColor": {"value": $rgba, "chroma": true}}"""
            file.writeText(legacy)
            with(loaded()) {
                assertEquals(0xFF000000.toInt(), borderColor)
                assertFalse(borderChroma)
            }
            // Since nothing was migrated, the file is not rewritten and still holds the legacy
            // text exactly.
            assertEquals(legacy, file.readText(), "nothing migrated, so nothing saved")
        }
    }
}
