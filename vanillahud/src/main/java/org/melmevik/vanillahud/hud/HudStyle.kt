package org.melmevik.vanillahud.hud

import org.melmevik.compose.layout.PolyAlign
import org.melmevik.oneconfig.api.hud.v1.Font

/** Per-element post-render style. */
internal class HudStyle {
    // Sizing.
    @JvmField var textScale = 1f
    /**
     * Padding grows the box beyond the content on each side. It is the box that bgRadius rounds,
     * the background fills and the border outlines.
     */
    @JvmField var padLeft = 0f
    @JvmField var padRight = 0f
    @JvmField var padTop = 0f
    @JvmField var padBottom = 0f
    /** When on, the content is sized to [staticW]×[staticH] instead of the measured content. */
    @JvmField var staticWidth = false
    /**
     * These are read only while staticWidth is on. Both default to 0, so switching it on without
     * setting them gives a zero-size content area.
     */
    @JvmField var staticW = 0f
    @JvmField var staticH = 0f
    /** Where the content sits inside the padded box. */
    @JvmField var alignment: PolyAlign = PolyAlign.Center
    /** Corner radius of the padded background. */
    @JvmField var bgRadius = 0f
    @JvmField var hidden = false
    // Typography.
    @JvmField var caseType = 0
    @JvmField var textBold = false
    @JvmField var textItalic = false
    @JvmField var textUnderline = false
    @JvmField var font: Font = Font.Minecraft
    /** Text colour; [textChroma] animates the hue. */
    @JvmField var textColor = 0
    @JvmField var textChroma = false
    /**
     * Each chroma speed defaults to 1 and only matters while its matching chroma switch is on.
     */
    @JvmField var textChromaSpeed = 1f
    // Shadow.
    @JvmField var showShadow = false
    @JvmField var fullShadow = false
    /** Shadow colour; [shadowChroma] animates the hue. */
    @JvmField var shadowColor = 0
    @JvmField var shadowChroma = false
    @JvmField var shadowChromaSpeed = 1f
    /**
     * Both offsets default to 0, so until they are set, an enabled shadow sits directly under the
     * text.
     */
    @JvmField var shadowOffsetX = 0f
    @JvmField var shadowOffsetY = 0f
    // Text marker placed before the content.
    @JvmField var prefix = ""
    /** Padded background box behind the content. */
    @JvmField var showBackground = false
    /** Background colour; [bgChroma] animates the hue. */
    @JvmField var bgColor = 0
    @JvmField var bgChroma = false
    @JvmField var bgChromaSpeed = 1f
    /** Outline around the padded box. */
    @JvmField var borderEnabled = false
    /** Border colour; [borderChroma] animates the hue. */
    @JvmField var borderColor = 0
    @JvmField var borderChroma = false
    @JvmField var borderChromaSpeed = 1f
}
