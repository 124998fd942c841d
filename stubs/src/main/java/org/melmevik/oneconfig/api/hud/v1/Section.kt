// Stand-in for the HUD/config library's screen sections, the 3x3 cells a HUD is placed in.
package org.melmevik.oneconfig.api.hud.v1

enum class Section {
    TopLeft, TopCenter, TopRight,
    CenterLeft, Center, CenterRight,
    BottomLeft, BottomCenter, BottomRight,
}
