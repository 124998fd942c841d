package org.melmevik.vanillahud.render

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
