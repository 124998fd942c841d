package org.melmevik.vanillahud.render

import net.minecraft.client.Minecraft
import net.minecraft.client.gui.GuiGraphicsExtractor
import org.joml.Matrix3x2f
import org.melmevik.oneconfig.api.hud.v1.HudManager
import org.melmevik.vanillahud.hud.BackdropHud
import org.melmevik.vanillahud.hud.Huds
import kotlin.math.max
import kotlin.math.min

// Records the screen-space bounds of what the held-item tooltip drew, so another
// HUD can be lifted clear of it.
object HeldTooltipBounds {
	@JvmField
	var recording = false

	// Drawn bounds, transformed through the pose the drawing ran in.
	private var drawn = false
	private var minX = 0f
	private var minY = 0f
	private var maxX = 0f
	private var maxY = 0f

	@JvmStatic
	fun begin() {
		recording = true
		// Clears the previous bounds so liftClear ignores a tooltip that drew nothing.
		drawn = false
	}

	@JvmStatic
	fun end() {
		recording = false
	}

	// Text counts as one line of LINE_HEIGHT; empty or fully transparent draws are skipped.
	@JvmStatic
	fun text(graphics: GuiGraphicsExtractor, x: Int, y: Int, width: Int, color: Int) {
		// The top byte is alpha, so fully transparent text adds nothing.
		if (width <= 0 || (color ushr 24) == 0) return
		add(graphics, x.toFloat(), y.toFloat(), (x + width).toFloat(), (y + LINE_HEIGHT).toFloat())
	}

	@JvmStatic
	fun fill(graphics: GuiGraphicsExtractor, x0: Int, y0: Int, x1: Int, y1: Int, color: Int) {
		// Zero-width or zero-height fills are skipped. Reversed corners are fine because bounds
		// use min and max.
		if (x0 == x1 || y0 == y1 || (color ushr 24) == 0) return
		add(graphics, x0.toFloat(), y0.toFloat(), x1.toFloat(), y1.toFloat())
	}

	private fun add(graphics: GuiGraphicsExtractor, x0: Float, y0: Float, x1: Float, y1: Float) {
		val m = graphics.pose()
		val ax0 = screenX(m, x0, y0)
		val ax1 = screenX(m, x1, y1)
		val ay0 = screenY(m, x0, y0)
		val ay1 = screenY(m, x1, y1)
		// The first draw seeds the bounds and later draws widen them.
		if (!drawn) {
			drawn = true
			minX = min(ax0, ax1)
			maxX = max(ax0, ax1)
			minY = min(ay0, ay1)
			maxY = max(ay0, ay1)
		} else {
			minX = min(minX, min(ax0, ax1))
			maxX = max(maxX, max(ax0, ax1))
			minY = min(minY, min(ay0, ay1))
			maxY = max(maxY, max(ay0, ay1))
		}
	}

	// Lift the hud's line (with its backdrop) up by the minimum Y that clears the
	// recorded tooltip bounds. `laidOut` is the hud's unlifted pose.
	@JvmStatic
	fun liftClear(
		graphics: GuiGraphicsExtractor, laidOut: Matrix3x2f,
		hud: BackdropHud, x: Int, y: Int, width: Int,
	) {
		val tip = Huds.heldItemTooltip
		if (!drawn || HudManager.isPreviewing(tip)) return
		if (tip.isDrawnAsVanilla() || !tip.shouldDraw() || !tip.hasContent()) return
		val pose = graphics.pose()
		// Lift is recomputed from the unlifted Y each frame instead of stacking on the previous
		// lift.
		if (!dropLift(laidOut, pose)) return // degenerate only: leave untouched
		// Vanilla's text background extends the box by a margin when it is drawn.
		val margin = if (Minecraft.getInstance().options.getBackgroundColor(0f) != 0) VANILLA_BACKDROP_MARGIN else 0
		var bx0 = (x - margin).toFloat()
		var by0 = (y - margin).toFloat()
		var bx1 = (x + width + margin).toFloat()
		var by1 = (y + LINE_HEIGHT + margin).toFloat()
		val box = TextBackdrop.box(hud, x, y, width, LINE_HEIGHT)
		if (box != null) {
			val k = hud.innerScale
			// Backdrop box coordinates are divided by innerScale to match the units of x and y.
			bx0 = min(bx0, box[0] / k)
			by0 = min(by0, box[1] / k)
			bx1 = max(bx1, box[2] / k)
			by1 = max(by1, box[3] / k)
		}
		val x0 = screenX(pose, bx0, by0)
		val x1 = screenX(pose, bx1, by1)
		val top = screenY(pose, bx0, by0)
		val bottom = screenY(pose, bx1, by1)
		val lift = clearance(min(x0, x1), max(x0, x1), min(top, bottom), max(top, bottom), minX, minY, maxX, maxY)
		// translateLocal moves in screen space, so the lift is in screen units whatever the pose
		// scale.
		if (lift > 0f) pose.translateLocal(0f, -lift)
	}

	// Drops the Y translation that was added on top of `laidOut` from `pose`.
	// Returns false on a singular `laidOut`, which the caller leaves untouched.
	fun dropLift(laidOut: Matrix3x2f, pose: Matrix3x2f): Boolean {
		if (laidOut.determinant() == 0f) return false
		val frameInv = laidOut.invert(scratch)
		val content = frameInv.mul(pose)
		// Only the content's Y translation is dropped; its X translation and scale stay.
		content.m21 = 0f
		// content lives in scratch, so overwriting pose here does not corrupt it.
		pose.set(laidOut).mul(content)
		return true
	}

	// The lift that moves the box's bottom above the tooltip's top, or 0 when they
	// don't overlap.
	fun clearance(x0: Float, x1: Float, top: Float, bottom: Float,
		tipX0: Float, tipTop: Float, tipX1: Float, tipBottom: Float): Float {
		// Edges that only touch do not overlap. Example: box bottom 100 and tooltip top 90 give a
		// lift of 10.
		val overlap = !(x1 <= tipX0) && !(x0 >= tipX1) && !(bottom <= tipTop) && !(top >= tipBottom)
		return if (overlap) bottom - tipTop else 0f
	}

	private fun screenX(m: Matrix3x2f, x: Float, y: Float) = m.m00 * x + m.m10 * y + m.m20
	private fun screenY(m: Matrix3x2f, x: Float, y: Float) = m.m01 * x + m.m11 * y + m.m21

	private val scratch = Matrix3x2f()
	private const val LINE_HEIGHT = 9
	private const val VANILLA_BACKDROP_MARGIN = 2

}
