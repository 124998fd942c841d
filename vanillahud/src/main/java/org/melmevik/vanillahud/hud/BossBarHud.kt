package org.melmevik.vanillahud.hud

import java.util.UUID

import net.minecraft.class_1259
import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_345

import org.melmevik.oneconfig.api.config.v1.Tree
import org.melmevik.oneconfig.api.config.v1.annotations.Dropdown
import org.melmevik.oneconfig.api.config.v1.annotations.Slider
import org.melmevik.oneconfig.api.config.v1.annotations.Switch
import org.melmevik.oneconfig.api.config.v1.showWhen
import org.melmevik.oneconfig.api.hud.v1.Hud
import org.melmevik.oneconfig.api.hud.v1.HudPreview
import org.melmevik.vanillahud.mixin.access.IBossHealthOverlay
import org.melmevik.vanillahud.render.HudCapture

/**
 * The vanilla boss bars: one 182 px bar per boss with its name above it, stacked down from the top
 * centre of the screen until a third of the screen height is used.
 */
class BossBarHud : BackdropHud("vanillahud-bossbar.json", "Boss Bar", Hud.Category.INFO) {
    private companion object {
        const val BAR_WIDTH = 182
        const val BAR_HEIGHT = 5
        /** The first bar's top edge. */
        const val FIRST_BAR_Y = 12
        /** One name line sits this far above its bar. */
        const val NAME_HEIGHT = 9
        /** From one bar's top edge to the next one's. */
        const val ROW_STEP = 19
    }

    @Switch(title = "Render Health", description = "Show the health bar under each boss name.")
    var renderHealth = true

    @Switch(title = "Render Text", description = "Show each boss name above its bar.")
    var renderText = true

    @Dropdown(
        title = "Bar Alignment",
        description = "Where the bar sits under a name wider than it.",
        options = ["Center", "Left", "Right"],
    )
    var barAlignment = 0

    @Switch(title = "Smooth Health", description = "Ease the bar towards a new health value instead of jumping to it.")
    var smoothHealth = true

    @Slider(
        title = "Smoothing Time",
        description = "How many milliseconds the bar takes to reach a new health value.",
        min = 1f,
        max = 1000f,
    )
    var lerpSpeed = 100f

    // Leaves room for the name's text shadow.
    init {
        padForShadow(1f)
    }

    override val naturalWidth: Float get() = BAR_WIDTH.toFloat()
    override val naturalHeight: Float get() = (NAME_HEIGHT + BAR_HEIGHT).toFloat()

    /** Centred on the screen's middle, like every bar and name. */
    override fun vanillaOriginX(screenWidth: Int, screenHeight: Int): Float =
        half(screenWidth) - half(width.toInt())

    /** The first name's top (3 px down), or the first bar's when names are off. */
    override fun vanillaOriginY(screenWidth: Int, screenHeight: Int): Float = top().toFloat()

    private fun top(): Int = if (renderText) FIRST_BAR_Y - NAME_HEIGHT else FIRST_BAR_Y

    /** The bars the overlay holds now; null without a client overlay. */
    private fun liveEvents(): Collection<class_345>? =
        (class_310.method_1551().field_1705?.method_1740() as IBossHealthOverlay?)?.events?.values

    override fun hasLiveData(): Boolean = liveEvents()?.isNotEmpty() == true

    /** One sample bar stands in while no boss is around. */
    private val demoEvents: Collection<class_345> by lazy(LazyThreadSafetyMode.NONE) {
        listOf(
            class_345(
                UUID.nameUUIDFromBytes("vanillahud:demo-boss".toByteArray()),
                class_2561.method_43470("Boss Bar"),
                1f,
                class_1259.class_1260.PINK,
            )
        )
    }

    /** The live bars when there are any, so preview bounds match real play, else a sample bar. */
    fun previewBossEvents(): Collection<class_345> =
        HudPreview.previewValue(this, "bossBars", { liveEvents()?.takeIf { it.isNotEmpty() } }, null)
            ?: demoEvents

    /**
     * Moves a bar under a name wider than it to the name's left or right edge; bars under shorter
     * names stay centred.
     */
    fun barOffset(nameWidth: Int): Int {
        if (nameWidth <= BAR_WIDTH) return 0
        // The name is centred as sw / 2 - nameWidth / 2 and the bar as sw / 2 - 91, so these line
        // up the two left edges, or the two right edges.
        return when (barAlignment) {
            1 -> BAR_WIDTH / 2 - nameWidth / 2
            2 -> nameWidth - nameWidth / 2 - BAR_WIDTH / 2
            else -> 0
        }
    }

    private class Size(val width: Float, val height: Float)

    /** The size of the shown bars, measured at most once per frame. */
    private fun size(): Size? {
        val key = measureKey()
        if (!measuredAt(key)) {
            val frame = VanillaHud.frame
            val epoch = measureEpoch()
            if (measureStale(key, frame, epoch)) storeMeasured(HudCapture.measuring(this) { measureSize() }, frame, epoch)
            markMeasured(key)
        }
        // Null until a size has been stored; callers then use the natural size.
        return measuredValue() as Size?
    }

    private fun measureSize(): Size? {
        val events = (if (previewing) previewBossEvents() else liveEvents()) ?: return null
        if (events.isEmpty()) return null
        val client = class_310.method_1551()
        // The overlay stops once a bar's step reaches a third of the screen; at least one is drawn.
        val screenHeight = client.method_22683().method_4502()
        var shown = 0
        var y = FIRST_BAR_Y
        var widest = 0
        for (event in events) {
            shown++
            if (renderText) widest = maxOf(widest, client.field_1772.method_27525(event.method_5414()))
            y += ROW_STEP
            if (y >= screenHeight / 3) break
        }
        // A shifted bar never leaves its name's span, so the wider of the bar and the widest name
        // covers everything drawn.
        val width = maxOf(if (renderHealth) BAR_WIDTH else 0, widest)
        // Down to the last bar's bottom, or to the last name's bottom when bars are off.
        val bottom = FIRST_BAR_Y + (shown - 1) * ROW_STEP + if (renderHealth) BAR_HEIGHT else 0
        if (width <= 0 || bottom <= top()) return null
        return Size(width.toFloat(), (bottom - top()).toFloat())
    }

    override fun measuredWidth(): Float = try {
        size()?.width ?: naturalWidth
    } catch (_: Throwable) {
        naturalWidth
    }

    override fun measuredHeight(): Float = try {
        size()?.height ?: naturalHeight
    } catch (_: Throwable) {
        naturalHeight
    }

    override fun Tree.addDependencies() {
        backdropDependencies()
        // The bar options only matter while the bar is drawn.
        showWhen("renderHealth", "barAlignment", "smoothHealth", "lerpSpeed")
        showWhen("smoothHealth", "lerpSpeed")
    }
}
