// Stand-in for the HUD/config library's text fonts; here only the game's own font.
package org.melmevik.oneconfig.api.hud.v1

enum class Font { Minecraft }
