/*
 * Tests whether a resource pack that sets the xp bar text colour in a colour file switches the
 * experience level element's managesTextColor, and what colour the level number is then drawn in.
 * Each case points the client's stubbed resources at a temp folder and reloads them, since the
 * pack is only looked at on a reload. Only then is managesTextColor read or a frame drawn. The
 * after-each hook puts every element's options back, drops the stubbed pack and reloads, so later
 * tests run with no pack.
 */
package org.melmevik.vanillahud.compat

import java.nio.file.Files
import java.nio.file.Path
import kotlin.io.path.createDirectories
import kotlin.io.path.writeText
import net.fabricmc.loader.api.FabricLoader
import net.minecraft.class_310
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.extension.ExtendWith
import org.junit.jupiter.api.io.TempDir
import org.melmevik.vanillahud.hud.HudOptionsSnapshot
import org.melmevik.vanillahud.hud.Huds
import org.melmevik.vanillahud.hud.drawsOf
import org.melmevik.vanillahud.testing.InGame

/** Polytone is loaded from the start (surefire's fabric.addMods names src/test/mods/polytone). */
@ExtendWith(InGame::class)
class PolytoneXpColorTest {
    /**
     * Taken when the test instance is built, before any test changes an option, so restore() can
     * put those values back.
     */
    private val state = HudOptionsSnapshot()

    @AfterEach
    fun noPack() {
        state.restore()
        class_310.method_1551()?.run {
            // Null removes the test pack. The reload that follows makes the elements rescan the
            // game's own resources.
            stubResources(null)
            reloadResources()
        }
    }

    private fun Path.put(path: String, content: String): Path =
        resolve(path).also { it.parent.createDirectories(); it.writeText(content) }

    @Test
    fun packColourFileIsDetectedOnEveryReload(@TempDir pack: Path) {
        assertTrue(FabricLoader.getInstance().isModLoaded("polytone"))
        // A red user colour, so a draw in red shows the element's own setting being used instead
        // of the pack's.
        Huds.experienceLevel.textColor = 0xFFFF0000.toInt()
        // An OptiFine-style colour file at the pack root that sets text.xpbar.
        val file = pack.put("assets/minecraft/optifine/color.properties", "text.xpbar=55ff55\n")
        val scene = """{"resources": "$pack", "experience": {"level": 5}}"""
        // While the pack sets the colour, the level keeps the game's whatever its text colour says.
        assertEquals(0xFF80FF20.toInt(), drawsOf(scene, "experience_level").last().argb)
        // Deleting the file is not enough on its own. managesTextColor only turns false once the
        // reload after it has run.
        Files.delete(file)
        class_310.method_1551().reloadResources()
        assertFalse(Huds.experienceLevel.managesTextColor)
        assertEquals(0xFFFF0000.toInt(), drawsOf(scene, "experience_level").last().argb)
    }

    @Test
    fun colourFileForms(@TempDir root: Path) {
        // Each triple is a path in the pack, its content, and whether it counts as setting the xp
        // text colour. Polytone JSON and an OptiFine cit properties file count, the latter even
        // with an empty value. Other keys, a JSON array, broken JSON, a textures folder and a
        // non-colour file name do not.
        val cases = listOf(
            Triple("assets/mypack/polytone/colors.json", """{"text": {"xpbar": "#55ff55"}}""", true),
            Triple("assets/minecraft/optifine/cit/my_color.properties", "text.xpbar=\n", true),
            Triple("assets/minecraft/vanadium/colors.json", """{"text": {"level": "#55ff55"}}""", false),
            Triple("assets/minecraft/colormatic/color.properties", "text.level=55ff55\n", false),
            Triple("assets/minecraft/optifine/colors.json", "[1, 2]", false),
            Triple("assets/minecraft/optifine/colors.json", "{\"text\": {", false),
            Triple("assets/minecraft/textures/color.properties", "text.xpbar=55ff55\n", false),
            Triple("assets/minecraft/optifine/xpbar.txt", "text.xpbar=55ff55\n", false),
        )
        val client = class_310.init(427, 240, 2)
        cases.forEachIndexed { i, (path, content, defines) ->
            client.stubResources(root.resolve("$i").also { it.put(path, content) })
            client.reloadResources()
            // The path and content are in the message, so a failure names the case.
            assertEquals(defines, Huds.experienceLevel.managesTextColor, "$path: $content")
        }
    }
}
