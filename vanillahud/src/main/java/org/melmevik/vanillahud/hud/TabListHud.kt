package org.melmevik.vanillahud.hud

import com.mojang.authlib.GameProfile

import java.util.UUID

import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_640

import org.melmevik.compose.render.PolyColor
import org.melmevik.oneconfig.api.config.v1.Tree
import org.melmevik.oneconfig.api.config.v1.annotations.Color
import org.melmevik.oneconfig.api.config.v1.annotations.Dropdown
import org.melmevik.oneconfig.api.config.v1.annotations.Slider
import org.melmevik.oneconfig.api.config.v1.annotations.Switch
import org.melmevik.oneconfig.api.config.v1.showWhen
import org.melmevik.oneconfig.api.hud.v1.Hud
import org.melmevik.oneconfig.api.hud.v1.HudPreview
import org.melmevik.vanillahud.compat.TabListCompat
import org.melmevik.vanillahud.mixin.access.IPlayerTabOverlay
import org.melmevik.vanillahud.render.HudCapture

/**
 * The vanilla player list shown while the player list key is held: the header, the players in
 * columns of up to 20 and the footer, at the top centre of the screen.
 */
class TabListHud : BackdropHud("vanillahud-tablist.json", "Tab List", Hud.Category.INFO) {
    private companion object {
        const val ROW_HEIGHT = 9
        /** Rows in one column before another column is started. */
        const val MAX_ROWS = 20
        /** The first line of text; the backgrounds start 1 px above it. */
        const val TOP = 10
        /** Header and footer lines wrap at the screen width less this. */
        const val WRAP_MARGIN = 50
    }

    @Switch(title = "Header", description = "Show the header text above the players.")
    var showHeader = true

    @Switch(title = "Footer", description = "Show the footer text below the players.")
    var showFooter = true

    @Color(title = "Header Background Color", description = "The background colour behind the header.")
    var headerBgColor = PolyColor(0x80000000.toInt(), false, 1f)

    @Color(title = "Body Background Color", description = "The background colour behind the players.")
    var bodyBgColor = PolyColor(0x80000000.toInt(), false, 1f)

    @Color(title = "Footer Background Color", description = "The background colour behind the footer.")
    var footerBgColor = PolyColor(0x80000000.toInt(), false, 1f)

    @Color(title = "Player Background Color", description = "The background colour behind each player.")
    var tabWidgetColor = PolyColor(0x20FFFFFF, false, 1f)

    @Slider(title = "Player Limit", description = "The most players the list shows.", min = 1f, max = 200f)
    var playerLimit = 80

    @Switch(title = "Self at Top", description = "List yourself first.")
    var selfAtTop = false

    @Switch(title = "Player Heads", description = "Show each player's head beside their name.")
    var showHead = true

    @Switch(title = "Hat Layer", description = "Draw the outer layer of each player's head.")
    var showHat = true

    @Switch(title = "Ping", description = "Show each player's ping.")
    var showPing = true

    @Switch(title = "Numeric Ping", description = "Show the ping in milliseconds instead of signal bars.")
    var numberPing = false

    @Dropdown(
        title = "Numeric Ping Size",
        description = "Small text where the bars would be, or full-size text with room made for it.",
        options = ["Small", "Full"],
    )
    var pingType = 0

    @Switch(title = "Hide Zero Ping", description = "Hide the ping of players reporting no latency, such as NPCs.")
    var hideZeroPing = true

    @Color(title = "Low Ping Color", description = "The colour of pings under 150 ms.")
    var lowPingColor = PolyColor(0xFF55FF55.toInt(), false, 1f)

    @Color(title = "Medium Ping Color", description = "The colour of pings from 150 to 299 ms.")
    var mediumPingColor = PolyColor(0xFFFFFF55.toInt(), false, 1f)

    @Color(title = "High Ping Color", description = "The colour of pings of 300 ms and more.")
    var highPingColor = PolyColor(0xFFFF5555.toInt(), false, 1f)

    @Switch(title = "Fix Width", description = "Keep each column at its full width instead of narrowing it to fit the screen.")
    var fixWidth = false

    val headerBgArgb: Int get() = headerBgColor.argb
    val bodyBgArgb: Int get() = bodyBgColor.argb
    val footerBgArgb: Int get() = footerBgColor.argb
    val tabWidgetArgb: Int get() = tabWidgetColor.argb

    fun hidesPing(ping: Int): Boolean = hideZeroPing && ping <= 0

    fun pingColor(ping: Int): Int = when {
        ping < 150 -> lowPingColor.argb
        ping < 300 -> mediumPingColor.argb
        else -> highPingColor.argb
    }

    /** Whether a head shows its hat layer: where the player shows it, and the option is on. */
    fun showsHat(hat: Boolean): Boolean = hat && showHat

    /** Width of the backgrounds as last drawn; 0 before the list was drawn. */
    var renderedWidth = 0

    /** The list is shown while its key is held. */
    override fun hasLiveData(): Boolean =
        class_310.method_1551()?.field_1690?.field_1907?.method_1434() == true

    private val demoPlayers: List<class_640> by lazy(LazyThreadSafetyMode.NONE) {
        listOf("Steve" to 12, "Alex" to 48, "Ari" to 95, "Efe" to 160, "Kai" to 240, "Makena" to 420).map { (name, ping) ->
            class_640(GameProfile(UUID.nameUUIDFromBytes("vanillahud:demo-$name".toByteArray()), name)).also {
                it.method_2970(ping)
            }
        }
    }

    /** The live players when there are any, so preview bounds match real play, else sample players. */
    fun previewPlayers(players: List<class_640>): List<class_640> =
        HudPreview.previewValue(this, "players", { players.takeIf { it.isNotEmpty() } }, null)
            ?: demoPlayers.take(playerLimit)

    fun previewHeader(header: class_2561?): class_2561? =
        HudPreview.previewValue(this, "header", { header }, class_2561.method_43470("Header"))

    fun previewFooter(footer: class_2561?): class_2561? =
        HudPreview.previewValue(this, "footer", { footer }, class_2561.method_43470("Footer"))

    override val naturalWidth: Float get() = 100f
    override val naturalHeight: Float get() = (1 + 4 * ROW_HEIGHT).toFloat()

    /** Centred on the screen's middle, as the game centres every background. */
    override fun vanillaOriginX(screenWidth: Int, screenHeight: Int): Float =
        half(screenWidth) - half(width.toInt())

    /** 1 px above the first line, or where a tab-list mod places the list. */
    override fun vanillaOriginY(screenWidth: Int, screenHeight: Int): Float =
        layout()?.top ?: (TOP - 1f)

    override val anchorX: Float get() = 0.5f
    override val anchorY: Float get() = 0f

    override fun measuredWidth(): Float = if (renderedWidth > 0) renderedWidth.toFloat() else naturalWidth

    override fun measuredHeight(): Float = layout()?.height ?: naturalHeight

    /** The list's vertical place and size, measured at most once per frame. */
    private fun layout(): TabListCompat.Bounds? {
        val key = measureKey()
        if (!measuredAt(key)) {
            val frame = VanillaHud.frame
            val epoch = measureEpoch()
            if (measureStale(key, frame, epoch)) storeMeasured(HudCapture.measuring(this) { measureLayout() }, frame, epoch)
            markMeasured(key)
        }
        // Null until measured, or without a client; callers then use the vanilla defaults.
        return measuredValue() as TabListCompat.Bounds?
    }

    private fun measureLayout(): TabListCompat.Bounds? {
        val client = class_310.method_1551() ?: return null
        val overlay = client.field_1705?.method_1750() as IPlayerTabOverlay? ?: return null
        // Read as the list reads them: hidden ones are null, previewed ones fall back to samples.
        val header = if (!showHeader) null else if (previewing) previewHeader(overlay.header) else overlay.header
        val footer = if (!showFooter) null else if (previewing) previewFooter(overlay.footer) else overlay.footer
        TabListCompat.bounds(header, footer)?.let { return it }
        // The invoker passes the limit, self-at-top and preview hooks, so this counts what is drawn.
        val players = overlay.invokeGetPlayerInfos().size
        var rows = players
        var columns = 1
        while (rows > MAX_ROWS) {
            columns++
            rows = (players + columns - 1) / columns
        }
        val wrap = client.method_22683().method_4486() - WRAP_MARGIN
        // Each of header and footer adds its lines and a 1 px gap; the body adds 1 px above its rows.
        var height = 1 + rows * ROW_HEIGHT
        if (header != null) height += client.field_1772.method_1728(header, wrap).size * ROW_HEIGHT + 1
        if (footer != null) height += client.field_1772.method_1728(footer, wrap).size * ROW_HEIGHT + 1
        return TabListCompat.Bounds(TOP - 1f, height.toFloat())
    }

    override fun Tree.addDependencies() {
        backdropDependencies()
        showWhen("showHeader", "headerBgColor")
        showWhen("showFooter", "footerBgColor")
        showWhen("showHead", "showHat")
        showWhen("showPing", "numberPing", "pingType", "hideZeroPing", "lowPingColor", "mediumPingColor", "highPingColor")
        showWhen("numberPing", "pingType", "hideZeroPing", "lowPingColor", "mediumPingColor", "highPingColor")
    }
}
