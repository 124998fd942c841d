package org.melmevik.vanillahud.hud

/**
 * Shared counters for HUD elements.
 */
object HudInternals {
    /** Revision counter for the scoreboard, raised by [bumpScoreboardRevision]. */
    var scoreboardRevision = 0

    /**
     * Static so Java callers can bump it without the object instance.
     */
    @JvmStatic
    fun bumpScoreboardRevision() {
        scoreboardRevision += 1
    }
}
