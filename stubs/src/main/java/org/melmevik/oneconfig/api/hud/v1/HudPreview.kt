// Stand-in for the HUD/config library's editor preview values: while the HUD editor previews a HUD,
// a value without live data is shown as its demo value.
package org.melmevik.oneconfig.api.hud.v1

object HudPreview {
    /** While [hud] is previewed, the live value or else [demo]; otherwise the live value. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun <T> previewValue(hud: Hud, key: String, live: () -> T?, demo: T?): T? {
        val value = live()
        return if (HudManager.isPreviewing(hud)) value ?: demo else value
    }
}
