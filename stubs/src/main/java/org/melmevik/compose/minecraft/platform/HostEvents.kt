// Stand-in for the UI library's game-platform events: listeners run on every resource reload, which
// the game stand-in reports through fireResourcesReloaded.
package org.melmevik.compose.minecraft.platform

import java.util.concurrent.CopyOnWriteArrayList

object HostEvents {
    private val resourcesReloaded = CopyOnWriteArrayList<() -> Unit>()

    fun onResourcesReloaded(listener: () -> Unit) {
        resourcesReloaded += listener
    }

    /** Stand-in only: the game stand-in calls this after its resources reload. */
    @JvmStatic
    fun fireResourcesReloaded() {
        resourcesReloaded.forEach { it() }
    }
}
