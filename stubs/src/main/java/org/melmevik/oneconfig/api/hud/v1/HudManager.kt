// Stand-in for the HUD/config library's HUD manager: the registered HUDs, the HUD editor state, the
// game's GUI width, and each HUD's config file (<configDir>/<hudId>, a JSON object of option name -> value).
package org.melmevik.oneconfig.api.hud.v1

import java.nio.file.Path
import java.nio.file.Paths
import java.util.IdentityHashMap
import java.util.concurrent.CopyOnWriteArrayList
import net.minecraft.class_310
import org.melmevik.oneconfig.api.config.v1.Tree
import org.melmevik.oneconfig.internal.HudConfig

object HudManager {
    private val huds = CopyOnWriteArrayList<Hud>()
    private val options = IdentityHashMap<Hud, Tree>()

    val activeInstances: List<Hud> get() = huds

    /** The GUI-scaled screen width, from the game's window; 0 without a client. */
    val guiScreenWidth: Float
        get() = class_310.method_1551()?.method_22683()?.method_4486()?.toFloat() ?: 0f

    var editorOpen: Boolean = false

    var configDir: Path = Paths.get(System.getProperty("oneconfig.configDir", "config"))

    /** Registers each HUD and loads its config file. */
    fun register(vararg huds: Hud) {
        for (hud in huds) {
            if (this.huds.any { it === hud }) continue
            this.huds += hud
            HudConfig.load(hud)
            options[hud] = HudConfig.options(hud)
        }
    }

    fun isPreviewing(hud: Hud): Boolean = editorOpen && huds.any { it === hud }

    /** The options of a registered HUD, with the dependencies it declares; null if not registered. */
    fun options(hud: Hud): Tree? = options[hud]

    fun save(hud: Hud) {
        HudConfig.save(hud)
    }
}
