package org.melmevik.vanillahud.hud

import net.minecraft.class_310
import org.melmevik.compose.layout.PolyAlign
import org.melmevik.compose.render.PolyColor
import org.melmevik.oneconfig.api.config.v1.Tree
import org.melmevik.oneconfig.api.config.v1.annotations.Color
import org.melmevik.oneconfig.api.config.v1.annotations.Dropdown
import org.melmevik.oneconfig.api.config.v1.annotations.Include
import org.melmevik.oneconfig.api.config.v1.annotations.Slider
import org.melmevik.oneconfig.api.config.v1.annotations.Switch
import org.melmevik.oneconfig.api.config.v1.annotations.Text
import org.melmevik.oneconfig.api.hud.v1.Hud
import org.melmevik.oneconfig.api.hud.v1.HudAnchor
import org.melmevik.oneconfig.api.hud.v1.HudManager
import org.melmevik.oneconfig.api.hud.v1.Section
import org.melmevik.vanillahud.api.VanillaHudApi
import org.melmevik.vanillahud.mixin.access.IGui
import org.melmevik.vanillahud.render.ForeignTransform
import org.melmevik.vanillahud.render.HudCapture

/**
 * Base of every vanilla HUD element. The game keeps drawing the element at its vanilla place
 * ([vanillaOriginX]/[vanillaOriginY], a box of [measuredWidth] by [measuredHeight]); the element's
 * own options say where that box lands instead (moved, scaled, docked to a side or to a sibling)
 * and how it is styled, and [org.melmevik.vanillahud.render.HudTransform] maps the one onto the
 * other while the game draws.
 *
 * Placement, in order of precedence:
 * - docked by hand ([anchoredByHand]): the box's [defaultAnchorPoint] sits [anchorOffsetX]/
 *   [anchorOffsetY] from the [defaultAnchorTargetPoint] of the element named by [anchorTarget] (or
 *   of [defaultAnchorTarget] when that is empty);
 * - moved ([moved]): the box's point ([anchorX], [positionAnchorY]) sits at [positionX]/[positionY],
 *   given as fractions of the screen;
 * - docked by default: while [defaultAnchorTarget] is set, the box keeps the offset its default
 *   place has from that sibling ([restoreDefaultAnchor]), so it follows the sibling around;
 * - otherwise its default place ([defaultOriginX]/[defaultOriginY], the vanilla place on the
 *   bottom side).
 * In every case [userScale] (times [ownScale]) scales the box about that same anchor point.
 */
abstract class VanillaHud(hudId: String, title: String, category: Hud.Category) : Hud(hudId, title, category) {

    @Switch(title = "Hidden", description = "Hide the element.")
    var hidden = false

    /** Whether [positionX]/[positionY] place the element instead of its default place. */
    @Include
    var moved = false

    /** Screen fraction (0 left, 1 right) of the box's anchor point while [moved]. */
    @Include
    var positionX = 0f

    /** Screen fraction (0 top, 1 bottom) of the box's position anchor while [moved]. */
    @Include
    var positionY = 0f

    @Slider(title = "Scale", description = "Size of the element.", min = 0.1f, max = 5f)
    var userScale = 1f

    /** Whether the element is docked to a sibling; kept up to date for automatic docks. */
    @Include
    var anchored = false

    /** The dock was set by hand: its target and offset stay as set. */
    @Include
    var anchoredByHand = false

    /** The hudId of the sibling a hand-set dock follows; empty for the default target. */
    @Include
    var anchorTarget = ""

    /** Offset of this box's anchor point from the target's, in GUI pixels. */
    @Include
    var anchorOffsetX = 0f

    @Include
    var anchorOffsetY = 0f

    @Slider(title = "Text Scale", min = 0.1f, max = 10f)
    var textScale = 1f

    @Slider(title = "Padding Left", min = 0f, max = 20f)
    var padLeft = 0f

    @Slider(title = "Padding Right", min = 0f, max = 20f)
    var padRight = 0f

    @Slider(title = "Padding Top", min = 0f, max = 20f)
    var padTop = 0f

    @Slider(title = "Padding Bottom", min = 0f, max = 20f)
    var padBottom = 0f

    @Switch(title = "Static Size", description = "Size the box by the width and height below instead of its content.")
    var staticWidth = false

    @Slider(title = "Width", min = 0f, max = 500f)
    var staticW = 0f

    @Slider(title = "Height", min = 0f, max = 500f)
    var staticH = 0f

    /** Where the content sits in a static-size box. */
    @Include
    var alignment: PolyAlign = PolyAlign.Center

    @Slider(title = "Background Radius", min = 0f, max = 10f)
    var bgRadius = 0f

    @Dropdown(title = "Text Case", options = ["Normal", "Upper", "Lower"])
    var caseType = 0

    @Switch(title = "Bold")
    var textBold = false

    @Color(title = "Text Color")
    var textColor = 0xFFFFFFFF.toInt()

    @Switch(title = "Text Chroma")
    var textChroma = false

    @Slider(title = "Text Chroma Speed", min = 0.1f, max = 10f)
    var textChromaSpeed = 1f

    @Switch(title = "Shadow")
    var showShadow = false

    @Switch(title = "Full Shadow", description = "Outline the text on every side instead of one.")
    var fullShadow = false

    @Color(title = "Shadow Color")
    var shadowColor = 0

    @Switch(title = "Shadow Chroma")
    var shadowChroma = false

    @Slider(title = "Shadow Chroma Speed", min = 0.1f, max = 10f)
    var shadowChromaSpeed = 1f

    @Slider(title = "Shadow Offset X", min = -5f, max = 5f)
    var shadowOffsetX = 0f

    @Slider(title = "Shadow Offset Y", min = -5f, max = 5f)
    var shadowOffsetY = 0f

    @Text(title = "Prefix")
    var prefix = ""

    @Switch(title = "Background")
    var showBackground = false

    @Color(title = "Background Color")
    var bgColor = 0x50000000

    @Switch(title = "Background Chroma")
    var bgChroma = false

    @Slider(title = "Background Chroma Speed", min = 0.1f, max = 10f)
    var bgChromaSpeed = 1f

    @Switch(title = "Border")
    var borderEnabled = false

    @Slider(title = "Border Size", min = 0f, max = 10f)
    var borderSize = 1f

    @Color(title = "Border Color")
    var borderColor = 0xFF000000.toInt()

    @Switch(title = "Border Chroma")
    var borderChroma = false

    @Slider(title = "Border Chroma Speed", min = 0.1f, max = 10f)
    var borderChromaSpeed = 1f

    /** The style options as one snapshot, as the renderers read them. */
    private fun style(): HudStyle = HudStyle().also {
        it.textScale = textScale
        it.padLeft = padLeft
        it.padRight = padRight
        it.padTop = padTop
        it.padBottom = padBottom
        it.staticWidth = staticWidth
        it.staticW = staticW
        it.staticH = staticH
        it.alignment = alignment
        it.bgRadius = bgRadius
        it.caseType = caseType
        it.textBold = textBold
        it.textColor = textColor
        it.textChroma = textChroma
        it.textChromaSpeed = textChromaSpeed
        it.showShadow = showShadow
        it.fullShadow = fullShadow
        it.shadowColor = shadowColor
        it.shadowChroma = shadowChroma
        it.shadowChromaSpeed = shadowChromaSpeed
        it.shadowOffsetX = shadowOffsetX
        it.shadowOffsetY = shadowOffsetY
        it.prefix = prefix
        it.showBackground = showBackground
        it.bgColor = bgColor
        it.bgChroma = bgChroma
        it.bgChromaSpeed = bgChromaSpeed
        it.borderEnabled = borderEnabled
        it.borderColor = borderColor
        it.borderChroma = borderChroma
        it.borderChromaSpeed = borderChromaSpeed
    }

    /** Background and border of the box. */
    internal val backgroundStyle: HudStyle get() = style()

    /** Sizing, padding and corner radius of the box. */
    internal val layoutStyle: HudStyle get() = style()

    /** Typography and shadow of the text. */
    internal val textStyle: HudStyle get() = style()

    val bgPolyColor: PolyColor get() = PolyColor(bgColor, bgChroma, bgChromaSpeed)

    /** The background colour now, with its chroma turn applied. */
    val bgArgb: Int get() = bgPolyColor.argb

    open fun hasBorder(): Boolean = borderEnabled

    /** Renderers fill the whole box as background rather than only behind the content. */
    open val stretchesBackground: Boolean get() = false

    /** Every fill the element draws counts as its background. */
    open val everyFillIsBackground: Boolean get() = false

    /** The box background is drawn by the UI rather than by the element's own draws. */
    open val composeBackground: Boolean get() = false

    /** The element sets its own text colour, so [textColor] is not applied over it. */
    open val managesTextColor: Boolean get() = false

    /** The editor preview may show behind the editor menu. */
    open val previewsBehindMenu: Boolean get() = true

    /** The text measured as this element's width while previewing; empty for non-text elements. */
    open val exampleText: String get() = ""

    /** Declares which options show only while another is on. */
    open fun Tree.addDependencies() {}

    /** Whether the game has something live for this element to show. */
    abstract fun hasLiveData(): Boolean

    /** Whether there is something to show: live data, or a preview. */
    open fun hasContent(): Boolean = previewing || hasLiveData()

    open fun shouldShow(): Boolean = hasContent()

    /** Whether the element's draw runs: drawn as vanilla, or shown and not hidden. */
    fun shouldDraw(): Boolean = isDrawnAsVanilla() || (!hidden && shouldShow())

    /** Whether another mod has this element drawn exactly as vanilla draws it. */
    fun isDrawnAsVanilla(): Boolean = VanillaHudApi.isDrawnAsVanilla(hudId)

    /** Whether the HUD editor previews this element. */
    val previewing: Boolean get() = HudManager.isPreviewing(this)

    /** The game's in-game HUD, read through its accessor; null without a client. */
    val hudAccessor: IGui? get() = class_310.method_1551()?.field_1705 as IGui?

    abstract val naturalWidth: Float
    abstract val naturalHeight: Float

    /** Width of the unrotated, unscaled content; by default the measured [exampleText]. */
    open fun measuredWidth(): Float {
        val text = exampleText
        if (text.isEmpty()) return naturalWidth
        return HudCapture.measuring(this) { textWidth { text } } ?: naturalWidth
    }

    protected open fun measuredHeight(): Float = naturalHeight

    /** Content size on screen before scaling: a quarter turn swaps the two sides. */
    val width: Float get() = if (quarterTurns % 2 == 0) measuredWidth() else measuredHeight()
    val height: Float get() = if (quarterTurns % 2 == 0) measuredHeight() else measuredWidth()

    val unrotatedHeight: Float get() = measuredHeight()

    /** The scale of the element's own content, under [userScale]. */
    open val ownScale: Float get() = textScale

    /** A scale the element's draw applies itself, inside the placed box. */
    open val innerScale: Float get() = 1f

    /** How much the padding grows with the element's scale. */
    open val padScale: Float get() = 1f

    /** Clockwise quarter turns of the element (docked side). */
    open val quarterTurns: Int get() = 0

    /** Whether the element's contents run the other way along it. */
    open val mirrored: Boolean get() = false

    abstract fun vanillaOriginX(screenWidth: Int, screenHeight: Int): Float
    abstract fun vanillaOriginY(screenWidth: Int, screenHeight: Int): Float

    /** Top-left of the unscaled box at its default place. */
    open fun defaultOriginX(screenWidth: Int, screenHeight: Int): Float = vanillaOriginX(screenWidth, screenHeight)
    open fun defaultOriginY(screenWidth: Int, screenHeight: Int): Float = vanillaOriginY(screenWidth, screenHeight)

    /** The vertical origin the default dock offset is measured from. */
    open fun seedOrigin(screenWidth: Int, screenHeight: Int): Float = defaultOriginY(screenWidth, screenHeight)

    /**
     * The box point that stays put when the element scales or changes size. By default the one
     * that matches the screen section its default place lies in (a box at the right grows left).
     */
    protected open val anchorX: Float get() = defaultSectionFraction().first
    protected open val anchorY: Float get() = defaultSectionFraction().second

    /** The box's vertical point that [positionY] places while moved: the growth anchor of that spot. */
    open val positionAnchorY: Float get() = anchorFractionY(growthAnchorFor(positionX, positionY))

    /** The box's vertical point that decides which screen section the element lies in. */
    open val sectionAnchorY: Float get() = 0.5f

    private fun defaultSectionFraction(): Pair<Float, Float> {
        val sw = screenWidth
        val sh = screenHeight
        if (sw <= 0 || sh <= 0) return 0f to 0f
        val fx = (defaultOriginX(sw, sh) + width / 2f) / sw
        val fy = (defaultOriginY(sw, sh) + height * sectionAnchorY) / sh
        val section = sectionFor(fx, fy).ordinal
        return (section % 3) / 2f to (section / 3) / 2f
    }

    protected open val defaultAnchorTarget: VanillaHud? get() = null
    protected open val defaultAnchorPoint: HudAnchor get() = HudAnchor.Bottom
    protected open val defaultAnchorTargetPoint: HudAnchor get() = HudAnchor.Top

    val isAnchored: Boolean get() = anchored

    /** The sibling this element is docked to now, if any. */
    private fun anchorTargetHud(): VanillaHud? {
        if (anchoredByHand && anchorTarget.isNotEmpty()) {
            return HudManager.activeInstances.firstOrNull { it is VanillaHud && it.hudId == anchorTarget } as VanillaHud?
        }
        return defaultAnchorTarget
    }

    /**
     * Docks the element to its default target, keeping the offset its default place has from the
     * target's default place; undocks it when it has no default target. A dock set by hand stays.
     */
    open fun restoreDefaultAnchor() {
        if (anchoredByHand) return
        val target = defaultAnchorTarget
        if (target == null) {
            anchored = false
            return
        }
        val sw = screenWidth
        val sh = screenHeight
        anchorOffsetX = ForeignTransform.anchorOffset(
            defaultOriginX(sw, sh), boxExtentX, anchorFractionX(defaultAnchorPoint),
            target.defaultOriginX(sw, sh), target.boxExtentX, anchorFractionX(defaultAnchorTargetPoint),
        )
        anchorOffsetY = ForeignTransform.anchorOffset(
            seedOrigin(sw, sh), boxExtentY, anchorFractionY(defaultAnchorPoint),
            target.seedOrigin(sw, sh), target.boxExtentY, anchorFractionY(defaultAnchorTargetPoint),
        )
        anchored = true
    }

    /** Unscaled size of the placed box: the static size, or the content. */
    private val boxExtentX: Float get() = if (staticWidth) staticW else width
    private val boxExtentY: Float get() = if (staticWidth) staticH else height

    /** Top-left of the placed content on screen, and its scale; set by [layout]. */
    var frameX = 0f
        private set
    var frameY = 0f
        private set
    var frameScale = 1f
        private set

    /** The scale the element is drawn at, for sizes given in screen pixels. */
    val elementScale: Float get() = frameScale

    /** Top-left and size of the placed box on screen. */
    internal var boxX = 0f
        private set
    internal var boxY = 0f
        private set
    var boxWidth = 0f
        private set
    var boxHeight = 0f
        private set

    /** Where the content sits inside the placed box, in screen pixels. */
    var contentOffsetX = 0f
        private set
    var contentOffsetY = 0f
        private set

    private var layingOut = false

    /** Places the element's box for a screen of this size: sets the frame and box values. */
    internal fun layout(screenWidth: Int, screenHeight: Int) {
        // A dock loop (set by hand) would recurse forever; the inner element keeps its last place.
        if (layingOut) return
        layingOut = true
        try {
            place(screenWidth, screenHeight)
        } finally {
            layingOut = false
        }
    }

    private fun place(sw: Int, sh: Int) {
        screenWidth = sw
        screenHeight = sh
        if (!moved) restoreDefaultAnchor()
        val extentX = boxExtentX
        val extentY = boxExtentY
        val target = if (isAnchored) anchorTargetHud() else null
        val fx: Float
        val fy: Float
        val px: Float
        val py: Float
        when {
            target != null && (anchoredByHand || !moved) -> {
                target.layout(sw, sh)
                fx = anchorFractionX(defaultAnchorPoint)
                fy = anchorFractionY(defaultAnchorPoint)
                px = target.boxX + target.boxWidth * anchorFractionX(defaultAnchorTargetPoint) + anchorOffsetX
                py = target.boxY + target.boxHeight * anchorFractionY(defaultAnchorTargetPoint) + anchorOffsetY
            }
            moved -> {
                fx = anchorX
                fy = positionAnchorY
                px = positionX * sw
                py = positionY * sh
            }
            else -> {
                fx = anchorX
                fy = anchorY
                px = defaultOriginX(sw, sh) + extentX * fx
                py = defaultOriginY(sw, sh) + extentY * fy
            }
        }
        val scale = userScale * ownScale
        // The unscaled box laid out about the anchor point, then scaled about that point.
        val laidX = px - extentX * fx
        val laidY = py - extentY * fy
        boxX = ForeignTransform.origin(laidX, laidX, 0f, 0f, extentX, fx, 0f, userScale, ownScale, 1f, false, false)
        boxY = ForeignTransform.origin(laidY, laidY, 0f, 0f, extentY, fy, 0f, userScale, ownScale, 1f, false, false)
        boxWidth = extentX * scale
        boxHeight = extentY * scale
        contentOffsetX = if (staticWidth) (extentX - width) * alignmentFractionX(alignment) * scale else 0f
        contentOffsetY = if (staticWidth) (extentY - height) * alignmentFractionY(alignment) * scale else 0f
        frameX = boxX + contentOffsetX
        frameY = boxY + contentOffsetY
        frameScale = scale
    }

    private var markedKey = Long.MIN_VALUE
    private var stored = false
    private var storedStamp = 0L
    private var storedEpoch = 0L
    private var storedValue: Any? = null

    /** The measuring round: one per rendered frame. */
    protected fun measureKey(): Long = frame

    /** Whether this round has been measured already. */
    protected fun measuredAt(key: Long): Boolean = markedKey == key

    protected fun markMeasured(key: Long) {
        markedKey = key
    }

    /** Goes up with every Compose state write ([StyleWrites]) and every refresh due, so stored sizes go stale. */
    protected fun measureEpoch(): Long = StyleWrites.count + refreshes

    /**
     * Whether the stored value was measured for another [stamp] or [epoch] (or none is stored).
     * Callers ask only in a round ([key]) not yet measured, so the round itself never makes it stale.
     */
    @Suppress("UNUSED_PARAMETER")
    protected fun measureStale(key: Long, stamp: Long, epoch: Long): Boolean =
        !stored || storedStamp != stamp || storedEpoch != epoch

    protected fun storeMeasured(value: Any?, stamp: Long, epoch: Long) {
        storedValue = value
        storedStamp = stamp
        storedEpoch = epoch
        stored = true
    }

    protected fun measuredValue(): Any? = storedValue

    /** Folds [value]'s hash into the stamp [hash]. */
    protected fun mix(hash: Long, value: Any?): Long =
        (hash xor (value?.hashCode()?.toLong() ?: 0L)) * -7046029254386353131L

    /** The font width of the text [text] gives, or null when it gives none. */
    protected fun textWidth(text: () -> String?): Float? =
        text()?.let { class_310.method_1551().field_1772.method_1727(it).toFloat() }

    /** Half of [n], rounded down as the game's integer division does. */
    protected fun half(n: Int): Float = (n / 2).toFloat()

    companion object {
        /** The rendered frame; goes up once per frame the HUD is drawn in. */
        @JvmStatic
        var frame: Long = 0L
            private set

        private var refreshes = 0L

        /** The GUI screen size of the last layout. */
        internal var screenWidth = 0
            private set
        internal var screenHeight = 0
            private set

        internal fun nextFrame() {
            frame++
        }

        /** Makes every element measure again. */
        fun markRefreshDue() {
            refreshes++
        }

        /** Whether the HUD editor previews any element. */
        @JvmStatic
        fun previewing(): Boolean =
            HudManager.activeInstances.any { it is VanillaHud && HudManager.isPreviewing(it) }

        private fun anchorFractionX(anchor: HudAnchor): Float = (anchor.ordinal % 3) / 2f
        private fun anchorFractionY(anchor: HudAnchor): Float = (anchor.ordinal / 3) / 2f
    }
}

/**
 * Row-major 3x3 grid, so the index is row * 3 + column.
 */
private val SECTIONS = listOf(
    Section.TopLeft, Section.TopCenter, Section.TopRight,
    Section.CenterLeft, Section.Center, Section.CenterRight,
    Section.BottomLeft, Section.BottomCenter, Section.BottomRight,
)

// Growth anchors in the same 3x3 order as SECTIONS.
private val GROWTH_ANCHORS = listOf(
    HudAnchor.TopLeft, HudAnchor.Top, HudAnchor.TopRight,
    HudAnchor.Left, HudAnchor.Center, HudAnchor.Right,
    HudAnchor.BottomLeft, HudAnchor.Bottom, HudAnchor.BottomRight,
)

// Horizontal fraction of an alignment: 0 left, 0.5 center, 1 right.
internal fun alignmentFractionX(align: PolyAlign): Float = when (align) {
    // Top, Center, Bottom and any other value fall through to the center, 0.5.
    PolyAlign.TopLeft, PolyAlign.Left, PolyAlign.BottomLeft -> 0f
    PolyAlign.TopRight, PolyAlign.Right, PolyAlign.BottomRight -> 1f
    else -> 0.5f
}

// Vertical fraction of an alignment: 0 top, 0.5 center, 1 bottom.
internal fun alignmentFractionY(align: PolyAlign): Float = when (align) {
    PolyAlign.TopLeft, PolyAlign.TopRight, PolyAlign.Top -> 0f
    PolyAlign.BottomLeft, PolyAlign.BottomRight, PolyAlign.Bottom -> 1f
    else -> 0.5f
}

// 0..<0.25 -> 0, 0.25..<0.75 -> 1, 0.75..1 -> 2: the outer quarters land on the
// outer cells, the middle half on the center cell.
private fun cell(f: Float) = when {
    // Fractions outside 0..1 still land on the outer cells: negatives give 0, above 1 gives 2.
    f < 0.25f -> 0
    f < 0.75f -> 1
    else -> 2
}

// fx/fy: a position as a fraction of the screen, each 0..1. Picks from the 3x3
// grid by the cell of each axis.
fun sectionFor(fx: Float, fy: Float): Section = SECTIONS[cell(fy) * 3 + cell(fx)]

/**
 * This uses the same cells as sectionFor, so section and growth anchor always agree. For example,
 * fx 0.9 and fy 0.1 give index 2, TopRight in both.
 */
fun growthAnchorFor(fx: Float, fy: Float): HudAnchor = GROWTH_ANCHORS[cell(fy) * 3 + cell(fx)]
