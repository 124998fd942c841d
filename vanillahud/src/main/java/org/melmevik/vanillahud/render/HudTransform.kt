package org.melmevik.vanillahud.render

import java.awt.geom.AffineTransform
import kotlin.math.roundToInt
import net.minecraft.class_332
import net.minecraft.class_4587
import org.melmevik.oneconfig.api.hud.v1.HudManager
import org.melmevik.vanillahud.hud.VanillaHud

/**
 * Moves what the game draws for an element from its vanilla place to the element's placed box.
 * Around each element's draw, [begin] pushes the draw context's pose and maps the element's
 * vanilla box onto its placed box (position, scale and docked side), and [end] pops it again.
 *
 * A docked side is a clockwise quarter turn of the pose. A mirrored element is turned two more
 * quarters and has its draws reflected across its thickness instead ([mirrorShift]), so its
 * sprites keep their own orientation. Icons, items and the text variant stay upright: they are
 * turned back about their own centre.
 *
 * The draws of a placed element are captured ([HudCapture]) between [begin] and [end] and shown
 * restyled, in play as in the HUD editor.
 */
object HudTransform {
    private class Entry(
        val hud: VanillaHud,
        /** Draws of this element are placed (false while it is drawn as vanilla). */
        val placed: Boolean,
        /** Sprite icons are kept upright ([beginIcons]). */
        val icons: Boolean,
        /** Quarter turns of the pose. */
        val turns: Int,
        val mirrored: Boolean,
        /** The vanilla box's top plus bottom, the sum a reflection across it is taken from. */
        val mirrorSum: Float,
    )

    private val entries = ArrayDeque<Entry>()

    /** Upright pivots pushed by [beginUpright]/[uprightIcon]; their draws are already reflected. */
    private var uprightDepth = 0

    private var frameGraphics: class_332? = null
    private var guiWidth = 0
    private var guiHeight = 0

    /** The registered instance of [hud]'s class, or [hud] itself when none is registered. */
    @JvmStatic
    fun <T : VanillaHud> live(hud: T): T {
        @Suppress("UNCHECKED_CAST")
        return HudManager.activeInstances.firstOrNull { it.javaClass == hud.javaClass } as T? ?: hud
    }

    @JvmStatic
    fun begin(graphics: class_332, hud: VanillaHud) {
        enter(graphics, hud, icons = false, upright = false)
    }

    @JvmStatic
    fun end(graphics: class_332) {
        leave(graphics)
    }

    /** [begin] for icon rows: each sprite icon stays upright on a turned side. */
    @JvmStatic
    fun beginIcons(graphics: class_332, hud: VanillaHud) {
        enter(graphics, hud, icons = true, upright = false)
    }

    @JvmStatic
    fun endIcons(graphics: class_332) {
        leave(graphics)
    }

    /** [begin] for a text element: its box centre lands on the placed box centre, never turned. */
    @JvmStatic
    fun beginText(graphics: class_332, hud: VanillaHud) {
        enter(graphics, hud, icons = false, upright = true)
    }

    @Suppress("UNUSED_PARAMETER")
    @JvmStatic
    fun endText(graphics: class_332, hud: VanillaHud) {
        leave(graphics)
    }

    /**
     * Keeps what is drawn around ([pivotX], [pivotY]) upright, such as a hotbar slot's item and
     * count, and puts it where a mirrored element reflects that pivot to.
     */
    @JvmStatic
    fun beginUpright(graphics: class_332, hud: VanillaHud, pivotX: Float, pivotY: Float) {
        val pose = graphics.method_51448()
        pose.method_22903()
        val entry = entries.lastOrNull()?.takeIf { it.hud === hud && it.placed }
        if (entry != null) turnBack(pose, entry, pivotX, pivotY)
        uprightDepth++
    }

    @Suppress("UNUSED_PARAMETER")
    @JvmStatic
    fun endUpright(graphics: class_332, hud: VanillaHud) {
        uprightDepth--
        graphics.method_51448().method_22909()
    }

    /**
     * Turns a sprite icon at ([x], [y], [width], [height]) back upright about its centre while an
     * icon row is drawn on a turned or mirrored side. True when it pushed the pose, which
     * [endUprightIcon] then pops.
     */
    @JvmStatic
    fun uprightIcon(graphics: class_332, x: Int, y: Int, width: Int, height: Int): Boolean {
        if (uprightDepth > 0) return false
        val entry = entries.lastOrNull() ?: return false
        if (!entry.placed || !entry.icons || (entry.turns == 0 && !entry.mirrored)) return false
        val pose = graphics.method_51448()
        pose.method_22903()
        turnBack(pose, entry, x + width / 2f, y + height / 2f)
        uprightDepth++
        return true
    }

    @JvmStatic
    fun endUprightIcon(graphics: class_332) {
        uprightDepth--
        graphics.method_51448().method_22909()
    }

    /**
     * The vertical shift that reflects a quad spanning [y0]..[y1] across the box of the mirrored
     * element being drawn; 0 when no mirrored element is drawn or the quad is already placed by an
     * upright pivot.
     */
    @JvmStatic
    fun mirrorShift(y0: Int, y1: Int): Int {
        if (uprightDepth > 0) return 0
        val entry = entries.lastOrNull() ?: return 0
        if (!entry.placed || !entry.mirrored) return 0
        return entry.mirrorSum.roundToInt() - y0 - y1
    }

    private fun enter(graphics: class_332, hud: VanillaHud, icons: Boolean, upright: Boolean) {
        startFrame(graphics)
        val pose = graphics.method_51448()
        pose.method_22903()
        if (hud.isDrawnAsVanilla()) {
            ForeignTransform.enterSkipped()
            entries.addLast(Entry(hud, false, false, 0, false, 0f))
            return
        }
        val sw = guiWidth
        val sh = guiHeight
        hud.layout(sw, sh)
        ForeignTransform.enter(graphics, hud)
        val vx = hud.vanillaOriginX(sw, sh)
        val vy = hud.vanillaOriginY(sw, sh)
        val w = hud.measuredWidth()
        val h = hud.unrotatedHeight
        val scale = hud.frameScale
        val turns: Int
        val mirrored: Boolean
        if (upright) {
            turns = 0
            mirrored = false
            pose.method_46416(hud.frameX + hud.width * scale / 2f, hud.frameY + hud.height * scale / 2f, 0f)
            pose.method_22905(scale, scale, 1f)
            pose.method_46416(-(vx + w / 2f), -(vy + h / 2f), 0f)
        } else {
            mirrored = hud.mirrored
            turns = Math.floorMod(hud.quarterTurns + if (mirrored) 2 else 0, 4)
            place(pose, hud.frameX, hud.frameY, scale, turns, vx, vy, w, h)
        }
        ForeignTransform.recordPlacedPose(graphics)
        entries.addLast(Entry(hud, true, icons, turns, mirrored, vy + vy + h))
        HudCapture.start(hud)
    }

    private fun leave(graphics: class_332) {
        val entry = entries.removeLastOrNull()
        if (entry != null && entry.placed) HudCapture.finish(graphics)
        graphics.method_51448().method_22909()
        if (entry != null && entry.placed) ForeignTransform.leave()
    }

    /**
     * Maps the vanilla box ([vx], [vy], [w] by [h]) onto the placed box at ([x], [y]): scaled by
     * [scale] and turned [turns] quarters clockwise, the turned box's top-left on ([x], [y]).
     */
    private fun place(pose: class_4587, x: Float, y: Float, scale: Float, turns: Int, vx: Float, vy: Float, w: Float, h: Float) {
        if (turns == 0 && scale == 1f && x == vx && y == vy) return
        pose.method_46416(x, y, 0f)
        pose.method_22905(scale, scale, 1f)
        // A clockwise turn sends the box's left edge to the top, so it comes back into view by the
        // turned box's size.
        when (turns) {
            1 -> pose.method_46416(h, 0f, 0f)
            2 -> pose.method_46416(w, h, 0f)
            3 -> pose.method_46416(0f, w, 0f)
        }
        if (turns != 0) pose.multiply(AffineTransform.getQuadrantRotateInstance(turns))
        pose.method_46416(-vx, -vy, 0f)
    }

    /** Turns the pose back by [entry]'s turns about the pivot, reflected across a mirrored box. */
    private fun turnBack(pose: class_4587, entry: Entry, pivotX: Float, pivotY: Float) {
        val placedY = if (entry.mirrored) entry.mirrorSum - pivotY else pivotY
        pose.method_46416(pivotX, placedY, 0f)
        if (entry.turns != 0) pose.multiply(AffineTransform.getQuadrantRotateInstance(-entry.turns))
        pose.method_46416(-pivotX, -pivotY, 0f)
    }

    /** A new draw context is a new frame: the frame counter moves on and the GUI size is read. */
    private fun startFrame(graphics: class_332) {
        if (graphics === frameGraphics) return
        frameGraphics = graphics
        VanillaHud.nextFrame()
        ForeignTransform.beginFrame(graphics)
        val width = ForeignTransform.realGuiWidth(graphics)
        val height = ForeignTransform.realGuiHeight(graphics)
        if (width != guiWidth || height != guiHeight) {
            guiWidth = width
            guiHeight = height
            // Every element's place depends on the screen size.
            ForeignTransform.bump()
        }
    }
}
