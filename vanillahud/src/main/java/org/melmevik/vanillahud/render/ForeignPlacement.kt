/*
 * A scale and translation plus a logical offset, compared within TOLERANCE to decide whether
 * content moves or whether two placements differ.
 */
package org.melmevik.vanillahud.render

data class ForeignPlacement(
    val scale: Float,
    val tx: Float,
    val ty: Float,
    val screenW: Int,
    val screenH: Int,
    val logicalX: Float,
    val logicalY: Float,
    val applied: Boolean = true,
) {
    /**
     * True when scale departs from 1 by more than TOLERANCE.
     */
    val scaled get() = (scale - 1f).exceedsTolerance()

    /**
     * An unapplied placement always counts as moved.
     */
    val moved get() = !applied || scaled || tx.exceedsTolerance() || ty.exceedsTolerance() || logicalX.exceedsTolerance() || logicalY.exceedsTolerance()

    /**
     * The outer scale multiplies the inner translation: outer scale 2 and tx 10 with inner tx 5
     * gives tx 20. Logical offsets reset to zero, and the screen size comes from the inner
     * placement.
     */
    infix fun then(inner: ForeignPlacement) = ForeignPlacement(
        scale = scale * inner.scale,
        tx = tx + scale * inner.tx,
        ty = ty + scale * inner.ty,
        screenW = inner.screenW,
        screenH = inner.screenH,
        logicalX = 0f,
        logicalY = 0f,
        applied = applied && inner.applied,
    )

    fun withLogical(x: Float, y: Float) = copy(logicalX = x, logicalY = y)

    /**
     * A null placement always differs; floats compare within TOLERANCE, ints exactly.
     */
    fun differs(o: ForeignPlacement?) = o == null
        || applied != o.applied || screenW != o.screenW || screenH != o.screenH
        || (scale - o.scale).exceedsTolerance() || (tx - o.tx).exceedsTolerance() || (ty - o.ty).exceedsTolerance()
        || (logicalX - o.logicalX).exceedsTolerance() || (logicalY - o.logicalY).exceedsTolerance()
}
