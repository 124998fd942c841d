package org.melmevik.vanillahud.testing

import com.google.gson.JsonParser
import java.nio.file.Paths
import net.minecraft.class_332
import net.minecraft.client.main.Main

/** Sets the game up from a scene (the example's JSON) and renders it, as the example does. */
object Scenes {
    fun frame(scene: String = "{}"): class_332 =
        Main.run(JsonParser.parseString(scene).asJsonObject, Paths.get("example/scene.json").toAbsolutePath())

    /** The frame's draw log lines of one element. */
    fun draws(scene: String, element: String): List<String> =
        frame(scene).stubLog().filter { it.startsWith("$element ") }
}
