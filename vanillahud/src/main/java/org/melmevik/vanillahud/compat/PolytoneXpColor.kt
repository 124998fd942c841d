package org.melmevik.vanillahud.compat

import com.google.gson.JsonParser
import java.io.Reader
import java.util.Properties
import net.fabricmc.loader.api.FabricLoader
import net.minecraft.class_310
import org.melmevik.compose.minecraft.platform.HostEvents

/**
 * Detects whether any resource pack currently defines an XP bar color for Polytone.
 */
object PolytoneXpColor {

    // Directories searched for color files.
    private val FOLDERS = listOf("polytone", "colormatic", "vanadium", "optifine")

    // File-name endings of color files (checked with endsWith, not regex).
    private val FILE_ENDINGS = listOf("color.properties", "colors.json")

    private const val PROPERTIES_KEY = "text.xpbar"

    // Whether Polytone is installed, and whether any pack defines an XP color.
    private val polytoneLoaded = FabricLoader.getInstance().isModLoaded("polytone")
    var packSetsColor = false
        private set

    init {
        // re-check immediately, and again whenever resources reload
        HostEvents.onResourcesReloaded { refresh() }
        // The listener is registered before the first scan; this call covers packs already loaded.
        refresh()
    }

    /** Re-scans resource packs and updates [packSetsColor]. */
    private fun refresh() {
        // Without Polytone no files are read and the flag stays false.
        packSetsColor = polytoneLoaded && anyFileDefinesXpColor()
    }

    /** True if any pack contains a color file that defines an XP bar color; unreadable files count as false. */
    private fun anyFileDefinesXpColor(): Boolean {
        // With no resource manager, no pack is scanned and the result is false.
        val resourceManager = class_310.method_1551().method_1478() ?: return false
        return FOLDERS.any { folder ->
            val candidates = resourceManager.method_41265(folder) { id ->
                FILE_ENDINGS.any { id.method_12832().endsWith(it) }
            }
            // Each matching path may map to several resources; one that defines the color is
            // enough.
            candidates.any { (id, resources) ->
                resources.any { resource ->
                    runCatching {
                        // The reader is closed even when parsing throws; runCatching then turns
                        // the failure into false.
                        resource.method_43039().use { reader ->
                            definesXpColor(id.method_12832(), reader)
                        }
                    }.getOrDefault(false)
                }
            }
        }
    }

    /**
     * True if [content]'s color file defines an XP bar color. `.json` files need an `xpbar` entry
     * in their `text` object; anything else is read as a properties file with a `text.xpbar` key.
     */
    fun definesXpColor(fileName: String, content: Reader) : Boolean = when{
        // Only ".json" is parsed as JSON, so "color.properties" takes the properties branch.
        fileName.endsWith(".json") -> jsonDefinesXpColor(content)
        else -> propertiesDefineXpColor(content)
    }

    private fun propertiesDefineXpColor(content: Reader) : Boolean {
        // Only the key's presence counts, so an empty value still reports a color.
        val props = Properties().apply { load(content) }
        return props.containsKey(PROPERTIES_KEY)
    }

    private fun jsonDefinesXpColor(content: Reader) : Boolean {
        // A root that isn't an object throws, which the caller counts as false; a missing "text"
        // gives null and so false.
        val text = JsonParser.parseReader(content).asJsonObject.getAsJsonObject("text")
        return text?.has("xpbar") == true
    }
}
