// Stand-in for the UI library's alignment: the nine places within a box.
package org.melmevik.compose.layout

enum class PolyAlign {
    TopLeft, Top, TopRight,
    Left, Center, Right,
    BottomLeft, Bottom, BottomRight,
}
