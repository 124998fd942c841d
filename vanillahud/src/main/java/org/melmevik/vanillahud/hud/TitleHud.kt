/*
 * Sets up the title line on TitleLineHud: default scale 4, its own fade and auto-scale switches,
 * and live text from hudAccessor's title, null when there is no accessor.
 */
package org.melmevik.vanillahud.hud

import net.minecraft.class_2561
import org.melmevik.oneconfig.api.config.v1.annotations.Switch

class TitleHud : TitleLineHud("vanillahud-title.json", "Title") {
    override val defaultScale: Float get() = 4f

    @Switch(title = "Instant Fade", description = "Skip the fade in and fade out of the title.")
    override var instantFade = false

    @Switch(title = "Auto Scale", description = "Shrink the title so it always fits within the screen width.")
    override var autoTitleScale = false

    val titleScale: Float
        get() = textScale

    /**
     * Seeds textScale with the default 4 and pads for the shadow at that scale; scale then reads
     * textScale, so it follows any later change to it.
     */
    init {
        textScale = defaultScale
        padForShadow(defaultScale)
    }
    override val scale: Float get() = titleScale
    override val placeholder: String get() = "Title"
    override val fontY: Float get() = -10f
    override fun live(): class_2561? = hudAccessor?.title
}
