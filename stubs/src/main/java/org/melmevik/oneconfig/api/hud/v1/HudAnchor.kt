// Stand-in for the HUD/config library's anchor points of a HUD box.
package org.melmevik.oneconfig.api.hud.v1

enum class HudAnchor {
    TopLeft, Top, TopRight,
    Left, Center, Right,
    BottomLeft, Bottom, BottomRight,
}
