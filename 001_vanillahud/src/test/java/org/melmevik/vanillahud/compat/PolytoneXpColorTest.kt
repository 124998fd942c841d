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
import org.melmevik.vanillahud.hud.Huds
import org.melmevik.vanillahud.testing.InGame
import org.melmevik.vanillahud.testing.Scenes

/** Polytone is loaded from the start (surefire's fabric.addMods names src/test/mods/polytone). */
@ExtendWith(InGame::class)
class PolytoneXpColorTest {
    @AfterEach
    fun noPack() {
        class_310.method_1551()?.run {
            stubResources(null)
            reloadResources()
        }
    }

    private fun Path.put(path: String, content: String): Path =
        resolve(path).also { it.parent.createDirectories(); it.writeText(content) }

    @Test
    fun packColourFileIsDetectedOnEveryReload(@TempDir pack: Path) {
        assertTrue(FabricLoader.getInstance().isModLoaded("polytone"))
        val file = pack.put("assets/minecraft/optifine/color.properties", "text.xpbar=55ff55\n")
        Scenes.frame("""{"resources": "$pack", "experience": {"level": 5}}""")
        assertTrue(Huds.experienceLevel.managesTextColor)
        Files.delete(file)
        class_310.method_1551().reloadResources()
        assertFalse(Huds.experienceLevel.managesTextColor)
    }

    @Test
    fun colourFileForms(@TempDir root: Path) {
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
            assertEquals(defines, Huds.experienceLevel.managesTextColor, "$path: $content")
        }
    }
}
