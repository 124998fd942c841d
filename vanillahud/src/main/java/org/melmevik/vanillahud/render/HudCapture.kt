package org.melmevik.vanillahud.render

import com.mojang.blaze3d.systems.RenderSystem
import java.awt.geom.AffineTransform
import java.awt.geom.NoninvertibleTransformException
import java.awt.geom.Point2D
import java.awt.geom.Rectangle2D
import kotlin.math.abs
import kotlin.math.roundToInt
import net.minecraft.class_1058
import net.minecraft.class_1799
import net.minecraft.class_2583
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_5348
import net.minecraft.class_5481
import net.minecraft.class_7532
import net.minecraft.class_7764
import org.melmevik.compose.render.PolyBitmap
import org.melmevik.compose.render.PolyColor
import org.melmevik.vanillahud.hud.HudStyle
import org.melmevik.vanillahud.hud.VanillaHud
import org.melmevik.vanillahud.mixin.access.IAnimatedTexture
import org.melmevik.vanillahud.mixin.access.IAnimationState
import org.melmevik.vanillahud.mixin.access.IFrameInfo

/**
 * Captures the draws of each placed element and shows them restyled, in play as in the HUD editor.
 *
 * Between [start] and [finish] (which [HudTransform] calls around a placed element) the draw
 * context's calls reach the recorders here (DrawCaptureMixin, the tab list's head): each draw is
 * kept with its pose, its place in screen coordinates, its colour and its text or sprite (the
 * sprite's current animation frame read back as a bitmap) instead of being drawn. [finish] then
 * shows the recording: it replays every draw into the draw context with capturing off, once,
 * restyled by the element's [HudStyle] (text case, bold, prefix, text colour, and the shadow: the
 * game's own where the style leaves it as the game has it), behind them the box background, border
 * and rounded corners where the element asks for them.
 *
 * While an element is measured ([measuring]) or captured, font widths ([fontWidth]) are those of
 * the restyled text, so the element lays its text out for what is shown. Outside both, every draw
 * and width passes through.
 */
object HudCapture {
    /** The element whose draws are recorded, or null. */
    private var target: VanillaHud? = null

    /** Nested [start]s of the same capture; [finish] shows it when this drops to 0. */
    private var depth = 0

    /** True while [finish] replays; the replayed draws pass through. */
    private var replaying = false

    /** The element [measuring] measures, or null. */
    private var measured: VanillaHud? = null

    /** True while [fontWidth] measures a restyled text through the font itself. */
    private var inFont = false

    private val recording = ArrayList<Draw>()

    /** Screen-space clips started during the capture and not yet ended. */
    private val clips = ArrayDeque<Rectangle2D>()

    /** The rounded shape the fills recorded now belong to ([beginRounded]). */
    private var rounded: Rounded? = null

    /**
     * The chroma speed the next recorded fill or text turns its colour at ([captionTint],
     * [borderTint]), or null.
     */
    private var pendingChroma: Float? = null

    /** The text style of the capture, read once at [start]. */
    private var style: HudStyle? = null

    /** Current animation frames of sprites, read back once per frame. */
    private val frames = HashMap<FrameKey, PolyBitmap?>()

    /** Whether the draws of an element are being recorded now. */
    val capturing: Boolean
        get() = target != null && !replaying

    /** Whether the captured element stretches its background over the box ([background] fills). */
    val stretching: Boolean
        get() = capturing && target?.stretchesBackground == true

    /** Set while the fills recorded belong to the element's background. */
    var background = false

    /**
     * Width of the last text [text] took, as the restyled text is shown; below 0 when unknown.
     */
    @JvmStatic
    var textWidth = -1
        private set

    /** Starts recording the draws of [hud]. */
    internal fun start(hud: VanillaHud) {
        if (target != null) {
            // A nested begin of the same element keeps one recording; another element's draws
            // join the capture under way.
            depth++
            return
        }
        target = hud
        depth = 1
        style = hud.textStyle
        clear()
    }

    /** Ends the recording and shows it in [g]. */
    internal fun finish(g: class_332) {
        if (target == null || --depth > 0) return
        val hud = target!!
        val textStyle = style!!
        val draws = ArrayList(recording)
        target = null
        style = null
        clear()
        replaying = true
        try {
            show(g, hud, textStyle, draws)
        } finally {
            replaying = false
        }
    }

    /**
     * Runs [block] while [hud] is measured: font widths are those of its restyled text. The block
     * takes no receiver, so the hud's own members resolve inside it.
     */
    fun <T> measuring(hud: VanillaHud, block: () -> T): T {
        val previous = measured
        measured = hud
        try {
            return block()
        } finally {
            measured = previous
        }
    }

    /**
     * Frame start, before the frame is prepared: a capture left open by a render that failed is
     * dropped, so its element draws again, and the sprite frames read last frame are let go.
     */
    @JvmStatic
    fun swapBeforePrepare() {
        target = null
        depth = 0
        style = null
        replaying = false
        clear()
        frames.clear()
        textWidth = -1
    }

    private fun clear() {
        recording.clear()
        clips.clear()
        rounded = null
        pendingChroma = null
        background = false
    }

    /** The style widths are measured in now: the measured element's, else the captured one's. */
    private fun widthStyle(): HudStyle? {
        if (inFont || replaying) return null
        measured?.let { return it.textStyle }
        return if (capturing) style else null
    }

    @JvmStatic
    fun fontWidth(width: Int, text: String): Int {
        val style = widthStyle()?.takeIf { it.restyles() } ?: return width
        return measure(restyle(runsOf(text, WHITE), style, WHITE))
    }

    @JvmStatic
    fun fontWidth(width: Int, text: class_5348): Int {
        val style = widthStyle()?.takeIf { it.restyles() } ?: return width
        return measure(restyle(runsOf(text.string, WHITE), style, WHITE))
    }

    @JvmStatic
    fun fontWidth(width: Int, text: class_5481): Int {
        val style = widthStyle()?.takeIf { it.restyles() } ?: return width
        return measure(restyle(runsOf(text, WHITE), style, WHITE))
    }

    /** Whether [this] style changes what a text measures. */
    private fun HudStyle.restyles() = caseType != 0 || textBold || prefix.isNotEmpty()

    /** Width of [text] through the font, the width hooks passing it through. */
    private fun measure(text: class_5481): Int {
        val wasInFont = inFont
        inFont = true
        try {
            return font.method_30880(text)
        } finally {
            inFont = wasInFont
        }
    }

    /**
     * The colour of a caption with text chroma: while [hud] is captured its plain colour
     * ([plainFaded]), the chroma turn taken when the caption is shown; otherwise [argb].
     */
    fun captionTint(hud: VanillaHud, fade: Int, argb: Int, plainFaded: Int): Int {
        if (!capturing || target !== hud) return argb
        pendingChroma = hud.textStyle.textChromaSpeed
        return plainFaded
    }

    /**
     * The border colour of [hud]: while it is captured with border chroma its plain colour, the
     * chroma turn taken when the border is shown; otherwise [argb].
     */
    fun borderTint(hud: VanillaHud, argb: Int): Int {
        if (!capturing || target !== hud) return argb
        val style = hud.backgroundStyle
        if (!style.borderChroma) return argb
        pendingChroma = style.borderChromaSpeed
        return style.borderColor
    }

    private fun takeChroma(): Float? = pendingChroma.also { pendingChroma = null }

    /** Records a sprite drawn over ([x], [y], [width], [height]). */
    @JvmStatic
    fun sprite(g: class_332, sprite: class_1058, x: Int, y: Int, width: Int, height: Int, tint: Int): Boolean =
        sprite(g, sprite, width, height, 0, 0, width, height, x, y, width, height, tint)

    /**
     * Records the region ([u], [v], [regionWidth], [regionHeight]) of a sprite taken as
     * [textureWidth] x [textureHeight], drawn over ([x], [y], [width], [height]).
     */
    @JvmStatic
    fun sprite(
        g: class_332, sprite: class_1058,
        textureWidth: Int, textureHeight: Int, u: Int, v: Int, regionWidth: Int, regionHeight: Int,
        x: Int, y: Int, width: Int, height: Int, tint: Int,
    ): Boolean {
        if (!capturing) return false
        if (width == 0 || height == 0) return true
        // The quad would be reflected across a mirrored element when it is drawn; the replay draws
        // it outside the element, so the reflection is taken now.
        val dy = HudTransform.mirrorShift(y, y + height)
        val pose = g.method_51448().matrix()
        val bitmap = frameOf(sprite)?.let { region(it, textureWidth, textureHeight, u, v, regionWidth, regionHeight) }
        val bounds = visibleBounds(bitmap, x, y + dy, width, height)
        add(SpriteDraw(pose, screen(pose, bounds), sprite, textureWidth, textureHeight, u, v, regionWidth, regionHeight,
            x, y + dy, width, height, tint, bitmap))
        return true
    }

    /** Records a textured quad ([x0], [y0])-([x1], [y1]) showing ([u0], [v0])-([u1], [v1]). */
    @JvmStatic
    fun texture(
        g: class_332, texture: class_2960, x0: Int, x1: Int, y0: Int, y1: Int,
        u0: Float, u1: Float, v0: Float, v1: Float, tint: Int,
    ): Boolean {
        if (!capturing) return false
        val dy = HudTransform.mirrorShift(y0, y1)
        val pose = g.method_51448().matrix()
        val bounds = Rectangle2D.Double(
            minOf(x0, x1).toDouble(), (minOf(y0, y1) + dy).toDouble(),
            abs(x1 - x0).toDouble(), abs(y1 - y0).toDouble(),
        )
        add(TextureDraw(pose, screen(pose, bounds), texture, x0, x1, y0 + dy, y1 + dy, u0, u1, v0, v1, tint))
        return true
    }

    /** Records a fill; false (draw it) when nothing is captured. */
    @JvmStatic
    fun fill(g: class_332, x0: Int, y0: Int, x1: Int, y1: Int, color: Int): Boolean {
        if (!capturing) return false
        val pose = g.method_51448().matrix()
        val rect = Rectangle2D.Double(
            minOf(x0, x1).toDouble(), minOf(y0, y1).toDouble(),
            abs(x1 - x0).toDouble(), abs(y1 - y0).toDouble(),
        )
        val isBackground = background || target?.everyFillIsBackground == true
        add(FillDraw(pose, screen(pose, rect), minOf(x0, x1), minOf(y0, y1), maxOf(x0, x1), maxOf(y0, y1),
            color, takeChroma(), isBackground, rounded))
        return true
    }

    /** Records an item icon; false (draw it) when nothing is captured. */
    @JvmStatic
    fun item(g: class_332, stack: class_1799, x: Int, y: Int): Boolean {
        if (!capturing) return false
        if (stack.method_7960()) return true
        val pose = g.method_51448().matrix()
        add(ItemDraw(pose, screen(pose, Rectangle2D.Double(x.toDouble(), y.toDouble(), 16.0, 16.0)), stack, x, y))
        return true
    }

    /** Records a string; false (draw it) when nothing is captured. Sets [textWidth]. */
    @JvmStatic
    fun text(g: class_332, text: String, x: Int, y: Int, color: Int, shadow: Boolean): Boolean =
        recordText(g, x, y, color, shadow) { runsOf(text, it) }

    /** Records an ordered text; false (draw it) when nothing is captured. Sets [textWidth]. */
    @JvmStatic
    fun text(g: class_332, text: class_5481, x: Int, y: Int, color: Int, shadow: Boolean): Boolean =
        recordText(g, x, y, color, shadow) { runsOf(text, it) }

    /** Records the text that [runsIn] splits, its plain parts in the element's colour for [color]. */
    private inline fun recordText(g: class_332, x: Int, y: Int, color: Int, shadow: Boolean, runsIn: (Int) -> List<Run>): Boolean {
        if (!capturing) {
            textWidth = -1
            return false
        }
        val style = style!!
        val base = elementColor(fontColor(color, true), style)
        val runs = runsIn(base)
        val width = measure(restyle(runs, style, base))
        val pose = g.method_51448().matrix()
        val rect = Rectangle2D.Double(x.toDouble(), y.toDouble(), width.toDouble(), font.field_2000.toDouble())
        add(TextDraw(pose, screen(pose, rect), runs, x, y, base, shadow, takeChroma()))
        textWidth = width
        return true
    }

    /**
     * [base] in the style's text colour, its alpha kept, where the game draws the text plain white
     * and the captured element leaves its text colour to the style ([VanillaHud.managesTextColor]).
     */
    private fun elementColor(base: Int, style: HudStyle): Int {
        if (target!!.managesTextColor || base and RGB != RGB) return base
        return (base and ALPHA) or (PolyColor(style.textColor, style.textChroma, style.textChromaSpeed).argb and RGB)
    }

    /**
     * A player head from [skin] at ([x], [y]), [size] px, with its hat layer when [hat], upside
     * down when [flip]. Recorded while captured, drawn otherwise; true either way, as it is drawn
     * here in place of the game's head.
     */
    @JvmStatic
    fun head(g: class_332, skin: class_2960, x: Int, y: Int, size: Int, hat: Boolean, flip: Boolean, tint: Int): Boolean {
        if (!capturing) {
            class_7532.method_44445(g, skin, x, y, size, hat, flip)
            return true
        }
        val pose = g.method_51448().matrix()
        val rect = Rectangle2D.Double(x.toDouble(), y.toDouble(), size.toDouble(), size.toDouble())
        add(HeadDraw(pose, screen(pose, rect), skin, x, y, size, hat, flip, tint))
        return true
    }

    /** A clip to ([x0], [y0])-([x1], [y1]) starts; the draw context clips it as well. */
    @JvmStatic
    fun clipStart(g: class_332, x0: Int, y0: Int, x1: Int, y1: Int) {
        if (!capturing) return
        val pose = g.method_51448().matrix()
        var area = screen(pose, Rectangle2D.Double(x0.toDouble(), y0.toDouble(), (x1 - x0).toDouble(), (y1 - y0).toDouble()))
        clips.lastOrNull()?.let { outer -> area = area.createIntersection(outer) }
        clips.addLast(area)
        recording.add(ClipDraw(pose, x0, y0, x1, y1))
    }

    /** The clip last started ends. */
    @JvmStatic
    fun clipEnd() {
        // Only clips started inside the capture are ended in it.
        if (!capturing || clips.isEmpty()) return
        clips.removeLast()
        recording.add(ClipEnd)
    }

    /**
     * The fills recorded until [endRounded] make one shape: the box ([x0], [y0])-([x1], [y1]) with
     * corners of [radius], a ring [stroke] wide when [stroke] is above 0.
     */
    fun beginRounded(x0: Int, y0: Int, x1: Int, y1: Int, radius: Int, stroke: Int) {
        rounded = Rounded(x0, y0, x1, y1, radius, stroke)
    }

    fun endRounded() {
        rounded = null
    }

    private fun add(draw: Draw) {
        // Clipped away parts don't count towards the element's box.
        clips.lastOrNull()?.let { clip -> draw.bounds = draw.bounds.createIntersection(clip) }
        recording.add(draw)
    }

    private data class FrameKey(val contents: class_7764, val frame: Int, val subFrame: Int)

    /** The sprite's image as shown now: its current animation frame, blended when interpolated. */
    private fun frameOf(sprite: class_1058): PolyBitmap? {
        val image = SpriteBitmaps.of(sprite) ?: return null
        val contents = sprite.method_45851()
        val animated = contents as? AnimatedSprite ?: return image
        val animation = animated.`vanillahud$animation`() as? IAnimatedTexture ?: return image
        val state = animated.`vanillahud$animationState`() as? IAnimationState ?: return image
        val frameInfos = animation.`vanillahud$frames`()
        if (frameInfos.isEmpty()) return image
        val frame = state.`vanillahud$frame`()
        val subFrame = state.`vanillahud$subFrame`()
        return frames.getOrPut(FrameKey(contents, frame, subFrame)) {
            val info = frameInfos[frame.coerceIn(0, frameInfos.size - 1)] as IFrameInfo
            val width = contents.method_45807()
            val height = contents.method_45815()
            val rowSize = animation.`vanillahud$frameRowSize`().coerceAtLeast(1)
            val current = cell(image, info.`vanillahud$index`(), rowSize, width, height)
            if (!animation.`vanillahud$interpolateFrames`() || current == null) return@getOrPut current
            // Interpolated animations blend towards the next frame over the current one's time,
            // as the game does.
            val next = frameInfos[(frame + 1) % frameInfos.size] as IFrameInfo
            val nextCell = cell(image, next.`vanillahud$index`(), rowSize, width, height) ?: return@getOrPut current
            val time = info.`vanillahud$time`().coerceAtLeast(1)
            blend(current, nextCell, 1.0 - subFrame.toDouble() / time)
        }
    }

    /** Frame [index] of the frames laid out [rowSize] to a row in [image], each [width] x [height]. */
    private fun cell(image: PolyBitmap, index: Int, rowSize: Int, width: Int, height: Int): PolyBitmap? {
        val left = index % rowSize * width
        val top = index / rowSize * height
        if (width <= 0 || height <= 0 || left + width > image.width || top + height > image.height) return null
        return crop(image, left, top, width, height)
    }

    /** [a] weighted by [weight] against [b], per channel. */
    private fun blend(a: PolyBitmap, b: PolyBitmap, weight: Double): PolyBitmap {
        val rgba = ByteArray(a.rgba.size)
        for (i in rgba.indices) {
            val mixed = (a.rgba[i].toInt() and 0xFF) * weight + (b.rgba[i].toInt() and 0xFF) * (1.0 - weight)
            rgba[i] = mixed.roundToInt().coerceIn(0, 255).toByte()
        }
        return PolyBitmap(a.width, a.height, rgba)
    }

    /** The part of the frame a region draw shows: (u, v, regionWidth, regionHeight) of texW x texH. */
    private fun region(frame: PolyBitmap, textureWidth: Int, textureHeight: Int, u: Int, v: Int, regionWidth: Int, regionHeight: Int): PolyBitmap? {
        if (textureWidth <= 0 || textureHeight <= 0) return null
        if (u == 0 && v == 0 && regionWidth == textureWidth && regionHeight == textureHeight) return frame
        val left = u * frame.width / textureWidth
        val top = v * frame.height / textureHeight
        val width = regionWidth * frame.width / textureWidth
        val height = regionHeight * frame.height / textureHeight
        if (width <= 0 || height <= 0 || left < 0 || top < 0 || left + width > frame.width || top + height > frame.height) return null
        return crop(frame, left, top, width, height)
    }

    private fun crop(image: PolyBitmap, left: Int, top: Int, width: Int, height: Int): PolyBitmap {
        val rgba = ByteArray(width * height * 4)
        for (row in 0 until height) {
            System.arraycopy(image.rgba, ((top + row) * image.width + left) * 4, rgba, row * width * 4, width * 4)
        }
        return PolyBitmap(width, height, rgba)
    }

    /**
     * The part of ([x], [y], [width], [height]) the sprite's pixels cover: a frame read back
     * leaves out its fully transparent margins; otherwise the whole quad.
     */
    private fun visibleBounds(bitmap: PolyBitmap?, x: Int, y: Int, width: Int, height: Int): Rectangle2D {
        val whole = Rectangle2D.Double(x.toDouble(), y.toDouble(), width.toDouble(), height.toDouble())
        if (bitmap == null || bitmap.width == 0 || bitmap.height == 0) return whole
        var minX = bitmap.width
        var minY = bitmap.height
        var maxX = -1
        var maxY = -1
        for (py in 0 until bitmap.height) for (px in 0 until bitmap.width) {
            if (bitmap.rgba[(py * bitmap.width + px) * 4 + 3].toInt() == 0) continue
            minX = minOf(minX, px)
            minY = minOf(minY, py)
            maxX = maxOf(maxX, px)
            maxY = maxOf(maxY, py)
        }
        if (maxX < 0) return Rectangle2D.Double(x.toDouble(), y.toDouble(), 0.0, 0.0)
        val sx = width.toDouble() / bitmap.width
        val sy = height.toDouble() / bitmap.height
        return Rectangle2D.Double(x + minX * sx, y + minY * sy, (maxX + 1 - minX) * sx, (maxY + 1 - minY) * sy)
    }

    /** A piece of text in one colour (ARGB); other "§" codes stay in [text]. */
    private class Run(val text: String, val argb: Int, val bold: Boolean)

    /** [text] split at its colour codes; the part before the first one is in [base]. */
    private fun runsOf(text: String, base: Int): List<Run> {
        val runs = ArrayList<Run>()
        var argb = base
        var at = 0
        for (code in COLOR_CODE.findAll(text)) {
            if (code.range.first > at) runs.add(Run(text.substring(at, code.range.first), argb, false))
            argb = (base and ALPHA) or LEGACY_COLORS[code.value[1].digitToInt(16)]
            at = code.range.last + 1
        }
        if (at < text.length) runs.add(Run(text.substring(at), argb, false))
        return runs
    }

    /** [text] split where its colour or boldness changes; unstyled parts are in [base]. */
    private fun runsOf(text: class_5481, base: Int): List<Run> {
        val runs = ArrayList<Run>()
        val piece = StringBuilder()
        var argb = base
        var bold = false
        text.accept { _, style, codePoint ->
            val color = style.method_10973()
            val next = if (color != null) (base and ALPHA) or (color.method_27716() and RGB) else base
            val nextBold = style.method_10984()
            if (piece.isNotEmpty() && (next != argb || nextBold != bold)) {
                runs.add(Run(piece.toString(), argb, bold))
                piece.setLength(0)
            }
            argb = next
            bold = nextBold
            // A "§" left in the text would start a code when the text is read again.
            if (codePoint != '§'.code) piece.appendCodePoint(codePoint)
            true
        }
        if (piece.isNotEmpty()) runs.add(Run(piece.toString(), argb, bold))
        return runs
    }

    /**
     * [runs] as the element shows them: after the [HudStyle.prefix] (its colour codes applied, in
     * [base] before them), in the style's case, bold when the style is.
     */
    private fun restyle(runs: List<Run>, style: HudStyle, base: Int, recolor: Int? = null): class_5481 {
        val all = if (style.prefix.isEmpty()) runs else runsOf(style.prefix, base) + runs
        return class_5481 { visitor ->
            all.all { run ->
                val rgb = (recolor ?: run.argb) and RGB
                val runStyle = class_2583.field_24360.method_36139(rgb).method_10982(run.bold || style.textBold)
                class_5481.method_30747(cased(run.text, style.caseType), runStyle).accept(visitor)
            }
        }
    }

    /** [text] in upper case (1) or lower case (2), its "§" codes untouched. */
    private fun cased(text: String, caseType: Int): String {
        if (caseType != 1 && caseType != 2) return text
        val out = StringBuilder(text.length)
        var i = 0
        while (i < text.length) {
            val c = text[i]
            if (c == '§' && i + 1 < text.length) {
                out.append(c).append(text[i + 1])
                i += 2
                continue
            }
            out.append(if (caseType == 1) c.uppercaseChar() else c.lowercaseChar())
            i++
        }
        return out.toString()
    }

    private fun show(g: class_332, hud: VanillaHud, textStyle: HudStyle, draws: List<Draw>) {
        if (draws.isEmpty()) return
        val boxStyle = hud.backgroundStyle
        // Background fills become one box only where the style reshapes it; else they stay as drawn.
        val stretch = hud.stretchesBackground && (boxStyle.bgRadius.roundToInt() > 0 || hud.hasBorder() && boxStyle.borderEnabled ||
            boxStyle.padLeft != 0f || boxStyle.padTop != 0f || boxStyle.padRight != 0f || boxStyle.padBottom != 0f)
        if (hud.composeBackground) composeBackground(g, hud, boxStyle, draws)
        if (stretch) stretchedBackground(g, hud, boxStyle, draws)
        var openClips = 0
        for (draw in draws) {
            if (stretch && draw is FillDraw && draw.background) continue
            when (draw) {
                is ClipDraw -> openClips++
                ClipEnd -> openClips--
                else -> {}
            }
            if (draw === ClipEnd) {
                g.method_44380()
                continue
            }
            posed(g, draw.pose) { draw.replay(g, textStyle) }
        }
        // Clips the element left open end with its replay; its own are still on the context.
        repeat(openClips) { g.method_44380() }
    }

    /**
     * The box background the UI draws for the element: the bounds of everything recorded, grown by
     * the padding, filled and rounded, with the border on it.
     */
    private fun composeBackground(g: class_332, hud: VanillaHud, style: HudStyle, draws: List<Draw>) {
        if (!style.showBackground) return
        val content = union(draws) { it !is ClipDraw } ?: return
        paddedBox(g, hud, style, content, PolyColor(style.bgColor, style.bgChroma, style.bgChromaSpeed).argb)
    }

    /** The background fills merged into one box over all of them, padded and rounded, with the border on it. */
    private fun stretchedBackground(g: class_332, hud: VanillaHud, style: HudStyle, draws: List<Draw>) {
        val fills = draws.filterIsInstance<FillDraw>().filter { it.background }
        val area = union(fills) { true } ?: return
        paddedBox(g, hud, style, area, fills.first().color())
    }

    /** A [box] over [area] grown by the style's padding. */
    private fun paddedBox(g: class_332, hud: VanillaHud, style: HudStyle, area: Rectangle2D, fill: Int) {
        box(g, hud, style, (area.minX - style.padLeft).roundToInt(), (area.minY - style.padTop).roundToInt(),
            (area.maxX + style.padRight).roundToInt(), (area.maxY + style.padBottom).roundToInt(), fill)
    }

    /** A box in screen coordinates: [fill] with the style's corners, and its border if it has one. */
    private fun box(g: class_332, hud: VanillaHud, style: HudStyle, x0: Int, y0: Int, x1: Int, y1: Int, fill: Int) {
        if (x1 <= x0 || y1 <= y0) return
        val half = minOf(x1 - x0, y1 - y0) / 2
        val radius = minOf(style.bgRadius.roundToInt(), half).coerceAtLeast(0)
        val border = if (hud.hasBorder() && style.borderEnabled) minOf(hud.borderSize.roundToInt(), half) else 0
        posed(g, AffineTransform()) {
            if (border <= 0) {
                roundedFill(g, x0, y0, x1, y1, x0, y0, x1, y1, radius, fill)
            } else {
                // The fill stops inside the ring, so a translucent colour isn't doubled under it.
                val inner = maxOf(radius - border, 0)
                roundedFill(g, x0 + border, y0 + border, x1 - border, y1 - border,
                    x0 + border, y0 + border, x1 - border, y1 - border, inner, fill)
                val stroke = PolyColor(style.borderColor, style.borderChroma, style.borderChromaSpeed).argb
                TextBackdrop.ring(g, x0, y0, x1, y1, radius, border, inner, stroke)
            }
        }
    }

    /** The screen bounds of the [draws] that [include] takes, or null when they cover nothing. */
    private fun union(draws: List<Draw>, include: (Draw) -> Boolean): Rectangle2D? {
        var area: Rectangle2D? = null
        for (draw in draws) {
            if (draw === ClipEnd || !include(draw) || draw.bounds.isEmpty) continue
            area = area?.createUnion(draw.bounds) ?: draw.bounds
        }
        return area
    }

    /** Runs [body] with [pose] as the draw context's pose. */
    private inline fun posed(g: class_332, pose: AffineTransform, body: () -> Unit) {
        val stack = g.method_51448()
        val toPose = try {
            stack.matrix().createInverse().apply { concatenate(pose) }
        } catch (_: NoninvertibleTransformException) {
            return
        }
        stack.method_22903()
        try {
            stack.multiply(toPose)
            body()
        } finally {
            stack.method_22909()
        }
    }

    /**
     * Fills the part ([x0], [y0])-([x1], [y1]) of the box ([bx0], [by0])-([bx1], [by1]) with corners
     * of [radius] in [color]; a fully transparent colour draws nothing.
     */
    private fun roundedFill(g: class_332, x0: Int, y0: Int, x1: Int, y1: Int, bx0: Int, by0: Int, bx1: Int, by1: Int, radius: Int, color: Int) {
        if ((color ushr 24) == 0) return
        TextBackdrop.roundedClip(g, x0, y0, x1, y1, bx0, by0, bx1, by1, radius, roundTop = true, roundBottom = true) { ax0, ay0, ax1, ay1 ->
            g.method_25294(ax0, ay0, ax1, ay1, color)
        }
    }

    private fun screen(pose: AffineTransform, rect: Rectangle2D): Rectangle2D {
        var minX = Double.POSITIVE_INFINITY
        var minY = Double.POSITIVE_INFINITY
        var maxX = Double.NEGATIVE_INFINITY
        var maxY = Double.NEGATIVE_INFINITY
        for ((cx, cy) in listOf(rect.minX to rect.minY, rect.maxX to rect.minY, rect.minX to rect.maxY, rect.maxX to rect.maxY)) {
            val p = pose.transform(Point2D.Double(cx, cy), null)
            minX = minOf(minX, p.x)
            minY = minOf(minY, p.y)
            maxX = maxOf(maxX, p.x)
            maxY = maxOf(maxY, p.y)
        }
        return Rectangle2D.Double(minX, minY, maxX - minX, maxY - minY)
    }

    private val font get() = class_310.method_1551().field_1772

    /** Runs [body] with the shader colour set to [tint], then puts the colour back. */
    private inline fun tinted(tint: Int, body: () -> Unit) {
        val previous = RenderSystem.getShaderColor().copyOf()
        RenderSystem.setShaderColor(
            (tint shr 16 and 0xFF) / 255f, (tint shr 8 and 0xFF) / 255f, (tint and 0xFF) / 255f, (tint ushr 24) / 255f,
        )
        try {
            body()
        } finally {
            RenderSystem.setShaderColor(previous[0], previous[1], previous[2], previous[3])
        }
    }

    /** The rounded shape a fill belongs to. */
    private class Rounded(val x0: Int, val y0: Int, val x1: Int, val y1: Int, val radius: Int, val stroke: Int)

    /** A recorded draw: the pose it was drawn under and its place on the screen. */
    private abstract class Draw(val pose: AffineTransform, var bounds: Rectangle2D) {
        /** Draws it again under [pose], restyled by the element's text [style]. */
        abstract fun replay(g: class_332, style: HudStyle)
    }

    private class FillDraw(
        pose: AffineTransform, bounds: Rectangle2D,
        val x0: Int, val y0: Int, val x1: Int, val y1: Int,
        val argb: Int, val chroma: Float?, val background: Boolean, val rounded: Rounded?,
    ) : Draw(pose, bounds) {
        fun color(): Int = if (chroma != null) PolyColor(argb, true, chroma).argb else argb

        override fun replay(g: class_332, style: HudStyle) {
            val shape = rounded
            when {
                shape == null -> g.method_25294(x0, y0, x1, y1, color())
                // A ring is recorded as one fill over its whole box, so it is drawn whole.
                shape.stroke > 0 -> TextBackdrop.ring(g, shape.x0, shape.y0, shape.x1, shape.y1, shape.radius, shape.stroke,
                    maxOf(shape.radius - shape.stroke, 0), color())
                else -> roundedFill(g, x0, y0, x1, y1, shape.x0, shape.y0, shape.x1, shape.y1, shape.radius, color())
            }
        }
    }

    private class TextDraw(
        pose: AffineTransform, bounds: Rectangle2D,
        val runs: List<Run>, val x: Int, val y: Int, val argb: Int, val shadow: Boolean, val chroma: Float?,
    ) : Draw(pose, bounds) {
        override fun replay(g: class_332, style: HudStyle) {
            val color = if (chroma != null) PolyColor(argb, true, chroma).argb else argb
            val shown = if (chroma != null) runs.map { Run(it.text, color, it.bold) } else runs
            // A style that leaves the shadow as the game has it keeps the game's own shadow.
            val gameShadow = !style.fullShadow && style.shadowColor ushr 24 == 0 && style.shadowOffsetX == 0f && style.shadowOffsetY == 0f
            if (shadow && !gameShadow) {
                val shade = if (style.shadowColor ushr 24 == 0) DEFAULT_SHADOW else style.shadowColor
                val shadeChroma = if (style.shadowChroma) PolyColor(shade, true, style.shadowChromaSpeed).argb else shade
                // The shadow keeps the text's own fade.
                val alpha = (shadeChroma ushr 24) * (color ushr 24) / 255
                val shadeArgb = (alpha shl 24) or (shadeChroma and RGB)
                val text = restyle(shown, style, color, recolor = shadeArgb)
                for ((dx, dy) in shadowOffsets(style)) {
                    val pose = g.method_51448()
                    pose.method_22903()
                    pose.method_46416(dx, dy, 0f)
                    try {
                        g.method_51430(font, text, x, y, shadeArgb, false)
                    } finally {
                        pose.method_22909()
                    }
                }
            }
            g.method_51430(font, restyle(shown, style, color), x, y, color, shadow && gameShadow)
        }

        /** One shadow at the style's offset, or, with a full shadow, one on each side. */
        private fun shadowOffsets(style: HudStyle): List<Pair<Float, Float>> {
            val dx = style.shadowOffsetX
            val dy = style.shadowOffsetY
            if (!style.fullShadow) return listOf(dx to dy)
            return listOf(abs(dx) to 0f, -abs(dx) to 0f, 0f to abs(dy), 0f to -abs(dy))
        }
    }

    private class SpriteDraw(
        pose: AffineTransform, bounds: Rectangle2D,
        val sprite: class_1058,
        val textureWidth: Int, val textureHeight: Int, val u: Int, val v: Int, val regionWidth: Int, val regionHeight: Int,
        val x: Int, val y: Int, val width: Int, val height: Int,
        val tint: Int,
        /** The part of the sprite's current frame the draw shows, when it could be read back. */
        val bitmap: PolyBitmap?,
    ) : Draw(pose, bounds) {
        override fun replay(g: class_332, style: HudStyle) {
            if (bitmap != null && bounds.isEmpty) return
            tinted(tint) {
                if (u == 0 && v == 0 && regionWidth == textureWidth && regionHeight == textureHeight) {
                    g.method_25298(x, y, 0, width, height, sprite)
                } else {
                    g.method_52708(sprite.method_45851().method_45816(), textureWidth, textureHeight, u, v, x, y, width, height)
                }
            }
        }
    }

    private class TextureDraw(
        pose: AffineTransform, bounds: Rectangle2D,
        val texture: class_2960,
        val x0: Int, val x1: Int, val y0: Int, val y1: Int,
        val u0: Float, val u1: Float, val v0: Float, val v1: Float,
        val tint: Int,
    ) : Draw(pose, bounds) {
        override fun replay(g: class_332, style: HudStyle) {
            // The uv range as a region of a texture UV_SCALE texels wide.
            tinted(tint) {
                g.method_25293(
                    texture, x0, y0, x1 - x0, y1 - y0,
                    u0 * UV_SCALE, v0 * UV_SCALE,
                    ((u1 - u0) * UV_SCALE).roundToInt(), ((v1 - v0) * UV_SCALE).roundToInt(),
                    UV_SCALE, UV_SCALE,
                )
            }
        }
    }

    private class ItemDraw(pose: AffineTransform, bounds: Rectangle2D, val stack: class_1799, val x: Int, val y: Int) : Draw(pose, bounds) {
        override fun replay(g: class_332, style: HudStyle) {
            g.method_51427(stack, x, y)
        }
    }

    private class HeadDraw(
        pose: AffineTransform, bounds: Rectangle2D,
        val skin: class_2960, val x: Int, val y: Int, val size: Int, val hat: Boolean, val flip: Boolean, val tint: Int,
    ) : Draw(pose, bounds) {
        override fun replay(g: class_332, style: HudStyle) {
            tinted(tint) { class_7532.method_44445(g, skin, x, y, size, hat, flip) }
        }
    }

    private class ClipDraw(pose: AffineTransform, val x0: Int, val y0: Int, val x1: Int, val y1: Int) :
        Draw(pose, Rectangle2D.Double()) {
        override fun replay(g: class_332, style: HudStyle) {
            g.method_44379(x0, y0, x1, y1)
        }
    }

    private object ClipEnd : Draw(AffineTransform(), Rectangle2D.Double()) {
        override fun replay(g: class_332, style: HudStyle) {}
    }

    private const val UV_SCALE = 65536
    private const val ALPHA = 0xFF000000.toInt()
    private const val RGB = 0xFFFFFF
    private const val WHITE = 0xFFFFFFFF.toInt()
}

/**
 * Only the hex-digit color codes match; other section-sign codes are left in place.
 */
internal val COLOR_CODE = Regex("§[0-9a-fA-F]")

// RGB values of the 16 legacy formatting colors, without an alpha byte.
internal val LEGACY_COLORS = intArrayOf(
    0x000000, 0x0000AA, 0x00AA00, 0x00AAAA,
    0xAA0000, 0xAA00AA, 0xFFAA00, 0xAAAAAA,
    0x555555, 0x5555FF, 0x55FF55, 0x55FFFF,
    0xFF5555, 0xFF55FF, 0xFFFF55, 0xFFFFFF,
)

internal const val DEFAULT_SHADOW = 0x40000000
/**
 * fontColor forces this exact value opaque when blending, though its alpha would otherwise be
 * kept. Alphas 0x00 to 0x03 count as none there.
 */
private const val SCOREBOARD_TEXT = 0x20FFFFFF

// When blending, a color with a non-negligible alpha keeps it (scoreboard text excepted); otherwise it is made opaque.
fun fontColor(color: Int, blending: Boolean) = if (blending && color ushr 26 != 0 && color != SCOREBOARD_TEXT) color else color or 0xff000000.toInt()
