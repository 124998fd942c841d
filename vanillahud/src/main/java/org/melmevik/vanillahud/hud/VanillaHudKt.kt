package org.melmevik.vanillahud.hud

import org.melmevik.compose.layout.PolyAlign
import org.melmevik.oneconfig.api.hud.v1.HudAnchor
import org.melmevik.oneconfig.api.hud.v1.Section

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
