/*
 * Sets up the subtitle line on TitleLineHud: default scale 2, its own fade and auto-scale
 * switches, and live text from hudAccessor's subtitle, null when there is no accessor.
 */
package org.melmevik.vanillahud.hud

import net.minecraft.class_2561
import org.melmevik.oneconfig.api.config.v1.annotations.Switch

class SubtitleHud : TitleLineHud("vanillahud-subtitle.json", "Subtitle") {
    override val defaultScale: Float get() = 2f

    @Switch(title = "Instant Fade", description = "Skip the fade in and fade out of the subtitle.")
    override var instantFade = false

    @Switch(title = "Auto Scale", description = "Shrink the subtitle so it always fits within the screen width.")
    override var autoTitleScale = false

    val subtitleScale: Float
        get() = textScale

    /**
     * Seeds textScale with the default 2 and pads for the shadow at that scale; scale then reads
     * textScale, so it follows any later change to it.
     */
    init {
        textScale = defaultScale
        padForShadow(defaultScale)
    }
    override val scale: Float get() = subtitleScale
    override val placeholder: String get() = "Subtitle"
    override val fontY: Float get() = 5f
    override fun live(): class_2561? = hudAccessor?.subtitle
}
