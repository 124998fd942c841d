package org.melmevik.vanillahud.hud

import net.minecraft.class_310
import org.melmevik.oneconfig.api.config.v1.annotations.Switch
import org.melmevik.oneconfig.api.hud.v1.HudPreview

/**
 * The vanilla hotbar, 182 by 22 pixels, centered on the bottom edge by default.
 */
class HotbarHud : RotatableHud("vanillahud-hotbar.json", "Hotbar") {
    @Switch(
        title = "Animation",
        description = "Slide the selected-slot highlight between positions instead of snapping.",
    )
    var animation = false

    init {
        showShadow = true
    }

    override val naturalWidth get() = 182f
    override val naturalHeight get() = 22f

    /**
     * Centers the 182 px bar, so the origin sits 91 px left of the screen middle.
     */
    override fun vanillaOriginX(screenWidth: Int, screenHeight: Int): Float =
        half(screenWidth) - naturalWidth / 2f

    /**
     * Flush with the bottom edge: the screen height minus 22.
     */
    override fun vanillaOriginY(screenWidth: Int, screenHeight: Int): Float = screenHeight - naturalHeight

    /** Home is the bottom center of the screen. */
    protected override val homeAnchorX get() = 0.5f
    protected override val homeAnchorY get() = 1f

    override fun hasLiveData(): Boolean = class_310.method_1551().field_1724?.method_7325() == false

    /** Demo icons stand in while previewing, unless the live hotbar holds items. */
    fun showsDemo(): Boolean =
        previewing && HudPreview.previewValue(this, "hotbar", { if (hasItems()) true else null }, null) == null

    private fun hasItems(): Boolean {
        val player = class_310.method_1551().field_1724
        // Looks at the first nine inventory slots and is false whenever there is no live data.
        return player != null && hasLiveData() && (0 until 9).any { !player.method_31548().method_5438(it).method_7960() }
    }
}
