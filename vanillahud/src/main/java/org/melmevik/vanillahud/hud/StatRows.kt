package org.melmevik.vanillahud.hud

import kotlin.math.ceil
import kotlin.math.max
import net.minecraft.class_1309
import net.minecraft.class_310
import net.minecraft.class_746
import org.melmevik.oneconfig.api.hud.v1.HudPreview

/**
 * Row layout shared by the stat bars stacked on the hotbar: how many health and mount-heart
 * rows are shown, how tall a health row is, and how far the bars above must rise to clear them.
 */
object StatRows {
    /** Icons in one row. */
    private const val ICONS_PER_ROW = 10

    /** Most mount hearts counted: [ICONS_PER_ROW] x 3 rows. */
    private const val MAX_MOUNT_HEARTS = 30

    /**
     * How many heart rows the health bar uses for the given stats (at least 1). The displayed max is
     * `max(maxHealth, health)` plus the rounded-up absorption, halved into hearts and split into rows.
     */
    fun healthRows(maxHealth: Float, health: Float, absorption: Float): Int =
        ceil((max(maxHealth, health) + ceil(absorption)) / 2f / ICONS_PER_ROW).toInt().coerceAtLeast(1)

    /**
     * How many heart rows the health bar uses. In edit mode each stat goes through
     * [HudPreview.previewValue] on the health HUD; otherwise the real player is read. 1 with no player.
     */
    fun healthRows(editing: Boolean): Int {
        // A pinned count wins over live reads, in edit mode as well.
        healthRowsOverride?.let { return it }
        val player = player() ?: return 1
        // For example, max 20, health 20 and absorption 4.5 give ceil((20 + 5) / 2 / 10) = 2 rows.
        if (!editing) return healthRows(player.method_6063(), player.method_6032(), absorptionOf(player))
        // Live values that are not positive become null here; 20 is used when the preview yields
        // nothing.
        val maxHealth = HudPreview.previewValue(Huds.health, "maxHealth", { player.method_6063().takeIf { it > 0f }?.toDouble() }, 20.0) ?: 20.0
        val health = HudPreview.previewValue(Huds.health, "health", { player.method_6032().takeIf { it > 0f } }, 20f) ?: 20f
        val absorption = HudPreview.previewValue(Huds.health, "absorption", { absorptionOf(player) }, 0f) ?: 0f
        return healthRows(maxHealth.toFloat(), health, absorption)
    }

    /** Pixel height of one health row; rows close up as more are needed, down to 3. */
    fun healthRowHeight(rows: Int): Int = max(10 - (rows - 2), 3)

    /** Pixels the rows ABOVE the health line rise above their no-absorption floor, so the lines sit flush. */
    fun healthRise(editing: Boolean): Float {
        val rows = healthRows(editing)
        // One row never rises; 3 rows give height 9, so the rise is 2 * 9 = 18 px.
        return ((rows - 1) * healthRowHeight(rows)).toFloat()
    }

    /** The local player, if a world is loaded; null (on any error) when there is none. */
    private fun player(): class_746? = try {
        // field_1724 is null before a world loads, which also gives null here.
        class_310.method_1551().field_1724
    } catch (t: Throwable) {
        null
    }

    /** The player's absorption; kept in one place so the accessor is not repeated. */
    private fun absorptionOf(player: class_1309): Float = player.method_6067()

    /** How many heart rows the mounted entity shows (0..3): `ceil(hearts / 10)`, hearts capped at [MAX_MOUNT_HEARTS]. */
    fun mountRows(hearts: Int): Int = ceil(hearts.coerceIn(0, MAX_MOUNT_HEARTS) / ICONS_PER_ROW.toFloat()).toInt()

    /** How many mount rows are live (0..3): the mounted entity's max hearts in rows. */
    fun mountRows(): Int {
        mountRowsOverride?.let { return it }
        val mount = player()?.method_5854() as? class_1309 ?: return 0
        // A dead mount shows no rows, whatever its max health.
        if (!mount.method_5805()) return 0
        // Max health is rounded to the nearest whole point, then halved into hearts: 53 gives
        // 53.5, then 53, then 26 hearts, which is 3 rows.
        return mountRows((mount.method_6063() + 0.5f).toInt() / 2)
    }

    /** Pixels the rows ABOVE the mount-health row must rise above their no-mount floor to clear it. */
    fun mountRise(): Float = (mountRows() - 1).coerceAtLeast(0) * 10f

    /** Overrides pinning the row counts; null = read live. */
    internal var healthRowsOverride: Int? = null
    internal var mountRowsOverride: Int? = null
}
