/*
 * Base for VanillaHud subclasses that draw a backdrop, a border and a text shadow. The constructor
 * turns the shadow on and sets the background color, and getters expose the current styles.
 * migrateLoaded copies legacy border settings from a saved Tree into the current fields.
 */
package org.melmevik.vanillahud.hud

import kotlin.math.roundToInt

import org.melmevik.compose.render.PolyColor
import org.melmevik.oneconfig.api.config.v1.Property
import org.melmevik.oneconfig.api.config.v1.Tree
import org.melmevik.oneconfig.api.config.v1.showWhen
import org.melmevik.oneconfig.api.hud.v1.Hud

/**
 * A [VanillaHud] with a backdrop, a border and a text shadow.
 */
abstract class BackdropHud(
    hudId: String,
    title: String,
    category: Hud.Category,
    defaultBgColor: Int = 0x50000000,
) : VanillaHud(hudId, title, category) {

    init {
        showShadow = true
        bgColor = defaultBgColor
    }

    /**
     * Sets both the right and bottom padding to reach; ActionBarHud passes one pixel.
     */
    protected fun padForShadow(reach: Float) {
        padRight = reach
        padBottom = reach
    }

    val background: Boolean get() = backgroundStyle.showBackground
    val textBgColor: PolyColor get() = bgPolyColor

    val radius: Int get() = layoutStyle.bgRadius.roundToInt()

    /**
     * With borderChroma on, the stored color is wrapped in a chroma PolyColor at borderChromaSpeed
     * and that color's argb is returned. Otherwise the stored value is returned unchanged.
     */
    val borderArgb: Int
        get() {
            val s = backgroundStyle
            val argb = s.borderColor
            return if (s.borderChroma) {
                PolyColor(argb, true, s.borderChromaSpeed).argb
            } else argb
        }

    val textShadow: Boolean get() = textStyle.showShadow

    open val hugsGlyphs: Boolean get() = false

    /**
     * A legacy boolean "border" fills borderEnabled only when no "borderEnabled" was saved.
     * Returns true whenever a legacy color parses, even if nothing else changed.
     */
    open fun migrateLoaded(saved: Tree): Boolean {
        var changed = false
        (saved.getProp("border")?.get() as? Boolean)?.also { legacy ->
            if (saved.get("borderEnabled") == null) {
                borderEnabled = legacy
                changed = true
            }
        }
        val legacyColor = legacyBorderColor(saved.get("borderColor")) ?: return changed
        borderColor = legacyColor.rawArgb
        // Chroma is copied only when neither chroma field was saved.
        if (legacyColor.chroma && saved.get("borderChroma") == null && saved.get("borderChromaSpeed") == null) {
            borderChroma = true
            borderChromaSpeed = legacyColor.chromaSpeed
        }
        return true
    }

    private fun legacyBorderColor(node: Any?): PolyColor? {
        if (node is Property) return node.get() as? PolyColor
        if (node !is Tree) return null
        val rgba = (node.getProp("value") ?: node.getProp("rgba"))?.get() as? List<*> ?: return null
        // The return inside map exits legacyBorderColor, so a single non-number element yields
        // null.
        val nums = rgba.map { it as? Number ?: return null }
        if (nums.size != 4) return null
        val color = PolyColor.rgba(nums[0].toInt(), nums[1].toInt(), nums[2].toInt(), nums[3].toInt())
        // A missing chroma flag yields the plain color, and a missing speed keeps the color's own
        // chromaSpeed.
        val chroma = node.getProp("chroma")?.get() as? Boolean ?: return color
        val speed = (node.getProp("chromaSpeed")?.get() as? Number)?.toFloat() ?: color.chromaSpeed
        return color.withChroma(chroma, speed)
    }

    override fun Tree.addDependencies() {
        backdropDependencies()
    }

    protected fun Tree.backdropDependencies() {
        showWhen("showBackground", "borderEnabled", "borderSize", "borderColor", "borderChroma", "borderChromaSpeed")
        showWhen("borderEnabled", "borderSize", "borderColor", "borderChroma", "borderChromaSpeed")
    }

    companion object {
        const val GLYPH_HEIGHT = 7
    }
}
