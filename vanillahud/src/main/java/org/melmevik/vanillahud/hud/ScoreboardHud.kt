package org.melmevik.vanillahud.hud

import kotlin.math.roundToInt

import net.minecraft.class_2561
import net.minecraft.class_266
import net.minecraft.class_267
import net.minecraft.class_268
import net.minecraft.class_269
import net.minecraft.class_310
import net.minecraft.class_8646
import net.minecraft.class_9020

import org.melmevik.compose.render.PolyColor
import org.melmevik.oneconfig.api.config.v1.Tree
import org.melmevik.oneconfig.api.config.v1.annotations.Color
import org.melmevik.oneconfig.api.config.v1.annotations.Dropdown
import org.melmevik.oneconfig.api.config.v1.annotations.Switch
import org.melmevik.oneconfig.api.config.v1.annotations.Text
import org.melmevik.oneconfig.api.config.v1.showWhen
import org.melmevik.oneconfig.api.hud.v1.Hud
import org.melmevik.oneconfig.api.hud.v1.HudPreview
import org.melmevik.vanillahud.render.HudCapture

/**
 * The vanilla scoreboard sidebar: the objective's title over up to 15 rows of names and score
 * points, on the right edge of the screen, centred a little below the middle.
 */
class ScoreboardHud : BackdropHud("vanillahud-scoreboard.json", "Scoreboard", Hud.Category.INFO) {
    private companion object {
        const val ROW_HEIGHT = 9
        const val MAX_ROWS = 15
        /** The title row and the 1 px gap under it. */
        const val TITLE_HEIGHT = 10
        /** The body reaches 1 px above its first row. */
        const val BODY_TOP = 1
        /** The backgrounds reach 2 px left of the widest row and 2 px right of it. */
        const val SIDE_MARGINS = 4
    }

    @Switch(title = "Title", description = "Show the objective's title above the rows.")
    var scoreboardTitle = true

    @Switch(title = "Persistent Title", description = "Keep showing the title while the objective has no rows.")
    var persistentTitle = true

    @Switch(title = "Score Points", description = "Show the score points beside each row.")
    var scorePoints = true

    @Color(title = "Score Points Color", description = "The colour of the score points.")
    var scorePointsColor = PolyColor(0xFFFF5555.toInt(), false, 1f)

    @Color(title = "Title Background Color", description = "The background colour behind the title.")
    var titleBgColor = 0x66000000

    @Color(title = "Body Background Color", description = "The background colour behind the rows.")
    var bodyBgColor = 0x4C000000

    @Text(title = "Image Path", description = "Path to an image drawn behind the title and rows instead of the background colours.")
    var backgroundImagePath = ""

    @Dropdown(
        title = "Image Fit",
        description = "How the image fills the sidebar.",
        options = ["Stretch", "Cover", "Contain", "Unscaled"],
    )
    var backgroundImageMode = 0

    @Switch(title = "Keep Background Color", description = "Draw the background colours over the image as well.")
    var keepBackgroundColor = false

    // The game draws the sidebar's text without a shadow.
    init {
        showShadow = false
    }

    /** Whether an image is set to stand in for the background colours. */
    val hasCustomBackground: Boolean get() = backgroundImagePath.isNotBlank()

    private var refreshedObjective: class_266? = null
    private var refreshedRevision = 0
    private var refreshedEpoch = 0L

    /** Rows the sidebar shows, at most 15. */
    private var rows = 0

    /** Whether the objective lets its score points show: a blank number format hides them. */
    private var objectiveShowsPoints = true

    private var titleWidth = 0

    /** The widest row without its points, and with them. */
    private var widestName = 0
    private var widestRow = 0

    val sidebarHasRows: Boolean get() = rows > 0

    val sidebarShowsPoints: Boolean get() = scorePoints && objectiveShowsPoints

    /**
     * Reads the rows, points and widths the sidebar shows for [objective]. Skipped while the
     * objective, the scoreboard's revision and the measure epoch are the ones last read.
     */
    fun refreshSidebar(objective: class_266) {
        val revision = HudInternals.scoreboardRevision
        val epoch = measureEpoch()
        if (objective === refreshedObjective && revision == refreshedRevision && epoch == refreshedEpoch) return
        refreshedObjective = objective
        refreshedRevision = revision
        refreshedEpoch = epoch
        HudCapture.measuring(this) { readSidebar(objective) }
    }

    private fun readSidebar(objective: class_266) {
        val font = class_310.method_1551().field_1772
        val scoreboard = objective.method_1117()
        // As the game lists them: holders starting with '#' are hidden, the top 15 by points show.
        val scores = scoreboard.method_1184(objective)
            .filter { !it.method_1129().startsWith("#") }
            .sortedWith(compareByDescending<class_267> { it.method_1126() }.thenBy(String.CASE_INSENSITIVE_ORDER) { it.method_1129() })
            .take(MAX_ROWS)
        rows = scores.size
        objectiveShowsPoints = objective.method_55381() !is class_9020
        titleWidth = font.method_27525(objective.method_1114())
        val separator = font.method_1727(": ")
        var maxNameWidth = 0
        var maxRowWidth = 0
        for (score in scores) {
            val holder = score.method_1129()
            val name = class_268.method_1142(scoreboard.method_1164(holder), class_2561.method_43470(holder))
            val nameWidth = font.method_27525(name)
            maxNameWidth = maxOf(maxNameWidth, nameWidth)
            // Shown points are the plain digits, recoloured.
            maxRowWidth = maxOf(maxRowWidth, nameWidth + separator + font.method_1727(score.method_1126().toString()))
        }
        widestName = maxNameWidth
        widestRow = maxRowWidth
    }

    override val naturalWidth: Float get() = 80f
    override val naturalHeight: Float get() = (TITLE_HEIGHT + 4 * ROW_HEIGHT).toFloat()

    private val refreshed: Boolean get() = refreshedObjective != null

    /** The title's height, or the body's 1 px top edge alone when the title is hidden. */
    private val titleHeight: Int get() = if (scoreboardTitle) TITLE_HEIGHT else BODY_TOP

    override fun measuredWidth(): Float {
        if (!refreshed) return naturalWidth
        val content = maxOf(titleWidth, if (sidebarShowsPoints) widestRow else widestName)
        return (content + SIDE_MARGINS).toFloat()
    }

    override fun measuredHeight(): Float =
        if (!refreshed) naturalHeight else (rows * ROW_HEIGHT + titleHeight).toFloat()

    /** 1 px in from the right edge. */
    override fun vanillaOriginX(screenWidth: Int, screenHeight: Int): Float = screenWidth - width - 1f

    /** The rows end a third of their height below the middle of the screen; the title sits above. */
    override fun vanillaOriginY(screenWidth: Int, screenHeight: Int): Float {
        val rowsHeight = if (refreshed) rows * ROW_HEIGHT else naturalHeight.toInt() - TITLE_HEIGHT
        return (screenHeight / 2 + rowsHeight / 3 - rowsHeight - titleHeight).toFloat()
    }

    override val anchorX: Float get() = 1f
    override val anchorY: Float get() = 0.5f

    /** [p] of padding in screen pixels: the image covers the backgrounds' box grown by the padding. */
    private fun pad(p: Float): Int = (p * padScale / elementScale.coerceAtLeast(0.001f)).roundToInt()

    fun imageX0(x0: Int): Int = x0 - pad(padLeft)
    fun imageY0(y0: Int): Int = y0 - pad(padTop)
    fun imageX1(x1: Int): Int = x1 + pad(padRight)
    fun imageY1(y1: Int): Int = y1 + pad(padBottom)

    /** The objective the sidebar shows now: the player's team-colour one, else the sidebar's. */
    private fun liveObjective(): class_266? {
        val client = class_310.method_1551() ?: return null
        val scoreboard = client.field_1687?.method_8428() ?: return null
        val team = client.field_1724?.let { scoreboard.method_1164(it.method_5820()) }
        val teamSlot = team?.let { class_8646.method_52622(it.method_1202()) }
        return teamSlot?.let { scoreboard.method_1189(it) } ?: scoreboard.method_1189(class_8646.field_45158)
    }

    override fun hasLiveData(): Boolean = liveObjective() != null

    /** A sample objective on a scoreboard of its own, so the live one is never touched. */
    private val demoObjective: class_266 by lazy(LazyThreadSafetyMode.NONE) {
        val scoreboard = class_269()
        val objective = scoreboard.method_1168("vanillahud_demo", class_2561.method_43470("Scoreboard"), null)
        listOf("Steve", "Alex", "Ari", "Efe").forEachIndexed { i, holder ->
            scoreboard.method_1180(holder, objective).method_1128(4 - i)
        }
        objective
    }

    /** The live objective when there is one, so preview bounds match real play, else a sample. */
    fun previewObjective(): class_266 =
        HudPreview.previewValue(this, "scoreboard", { liveObjective() }, null) ?: demoObjective

    override fun Tree.addDependencies() {
        backdropDependencies()
        showWhen("scorePoints", "scorePointsColor")
    }
}
