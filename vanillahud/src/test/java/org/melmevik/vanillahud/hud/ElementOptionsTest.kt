/*
 * Tests element options one at a time by drawing a JSON scene and checking the logged draws'
 * positions, sizes or colours. Options are set directly on the shared Huds objects. The snapshot
 * taken at construction writes every element's instance fields back after each test, so tests
 * don't depend on their order.
 */
package org.melmevik.vanillahud.hud

import net.minecraft.class_310
import net.minecraft.class_9779
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.extension.ExtendWith
import org.melmevik.vanillahud.testing.InGame
import org.melmevik.vanillahud.testing.Scenes

/** Each element's own options. */
@ExtendWith(InGame::class)
class ElementOptionsTest {
    private val state = HudOptionsSnapshot()

    @AfterEach
    fun restore() = state.restore()

    @Test
    fun hotbarSelectionSlidesTowardsTheNewSlot() {
        Huds.hotbar.animation = true
        // The frame with slot 2 selected sets the starting point. The player's slot is then
        // changed to 7 and one more frame is rendered, catching the selection mid-slide.
        Scenes.frame("""{"selectedSlot": 2}""")
        val client = class_310.method_1551()
        client.field_1724.method_31548().field_7545 = 7
        client.field_1773.method_3192(class_9779(1f, 0f), true)
        val selection = client.field_1773.stubLastFrame().stubLog().first { "hotbar_selection" in it }
        // 60% of the way from slot 2 to slot 7 in one tick: slot 5.
        assertTrue(selection.startsWith("hotbar sprite 221 217 "), selection)
    }

    @Test
    fun hotbarItemsStayUprightOnASide() {
        Huds.hotbar.side = RotatableHud.LEFT
        // On the left side the stack count "48" keeps its upright size: 12 px wide (two 6 px
        // digits) and 9 high, not swapped.
        val count = drawsOf("""{"hotbar": [{"item": "arrow", "count": 48}]}""", "hotbar").first { it.text == "48" }
        assertEquals(listOf(12f, 9f), listOf(count.x1 - count.x0, count.y1 - count.y0))
    }

    @Test
    fun statBarsHardcoreHeartsFillSideAndSteadyFood() {
        // Health gets hardcore hearts filling from the right. Hunger fills from the left with its
        // animation off.
        Huds.health.apply { hardcoreHearts = 1; fillSide = StatBarHud.ALIGN_RIGHT }
        Huds.hunger.apply { animation = false; fillSide = StatBarHud.ALIGN_LEFT }
        val scene = """{"health": 20, "food": 20, "saturation": 0}"""
        val hearts = drawsOf(scene, "health")
        assertTrue(hearts.all { "hardcore" in it.text }, hearts.toString())
        // Filling from the right, the last heart drawn sits at x 194.
        assertEquals(194f, hearts.last().x0)
        val food = drawsOf(scene, "food")
        // With the animation off every food icon sits on the one row y 201, even at zero
        // saturation.
        assertEquals(223f, food[0].x0)
        assertTrue(food.all { it.y0 == 201f }, food.toString())
    }

    @Test
    fun statRowsMatchTheGamesHeartRows() {
        // Only the first input fits one row; each of the other three needs a second row.
        assertEquals(listOf(1, 2, 2, 2), listOf(StatRows.healthRows(20f, 20f, 0f), StatRows.healthRows(20f, 20f, 0.5f),
            StatRows.healthRows(20f, 30f, 0f), StatRows.healthRows(40f, 1f, 0f)))
        // Row spacing shrinks as rows are added: 10 px for 2 rows, 9 for 3, and 3 for 20.
        assertEquals(listOf(10, 9, 3), listOf(StatRows.healthRowHeight(2), StatRows.healthRowHeight(3), StatRows.healthRowHeight(20)))
        // Mount rows are one per started ten, capped at three: 10 gives 1, 11 gives 2, 99 gives 3.
        assertEquals(listOf(0, 1, 2, 3), listOf(0, 10, 11, 99).map { StatRows.mountRows(it) })
    }

    @Test
    fun actionBarRainbowTimerCanBeTurnedOff() {
        val scene = """{"actionBar": {"text": "Disc", "tinted": true}}"""
        // A tinted action bar cycles colour, so its RGB, with alpha masked off, isn't white. With
        // rainbowTimer off it stays white.
        assertTrue(drawsOf(scene, "action_bar")[0].argb and 0xFFFFFF != 0xFFFFFF)
        Huds.actionBar.rainbowTimer = false
        assertEquals(0xFFFFFF, drawsOf(scene, "action_bar")[0].argb and 0xFFFFFF)
    }

    @Test
    fun heldItemNameFadesOutOrNot() {
        val fading = """{"hotbar": [{"item": "bow"}], "heldItemTicks": 5}"""
        // With 5 ticks left the name is half faded, alpha 0x80. instantFade keeps it at full 0xFF.
        assertEquals(0x80, drawsOf(fading, "held_item")[0].argb ushr 24)
        Huds.heldItemTooltip.instantFade = true
        assertEquals(0xFF, drawsOf(fading, "held_item")[0].argb ushr 24)
        val gone = """{"hotbar": [{"item": "bow"}], "heldItemTicks": 0}"""
        // At 0 ticks the name is gone, unless fadeOut is off, which keeps one draw.
        assertTrue(drawsOf(gone, "held_item").isEmpty())
        Huds.heldItemTooltip.fadeOut = false
        assertEquals(1, drawsOf(gone, "held_item").size)
    }

    @Test
    fun titleAndSubtitleScaleAutoScaleAndInstantFade() {
        Huds.title.textScale = 2f
        Huds.subtitle.textScale = 4f
        val scene = """{"title": {"text": "Hi", "subtitle": "Sub"}}"""
        // The 9 px text height times each element's own scale: 18 for the title at 2, and 36 for
        // the subtitle at 4.
        assertEquals(18f, drawsOf(scene, "title")[0].let { it.y1 - it.y0 })
        assertEquals(36f, drawsOf(scene, "subtitle")[0].let { it.y1 - it.y0 })
        Huds.title.apply { textScale = 4f; autoTitleScale = true }
        // Auto scale shrinks thirty Ws at scale 4 to fit between 0 and 427.
        assertTrue(drawsOf("""{"title": {"text": "${"W".repeat(30)}"}}""", "title")[0].let { it.x0 >= 0f && it.x1 <= 427f })
        // 95 ticks left of 10 + 70 + 20 = 100 is 5 ticks into the fade-in, so alpha is still below
        // full.
        val fadingIn = """{"title": {"text": "Hi", "fadeIn": 10, "stay": 70, "fadeOut": 20, "remaining": 95}}"""
        assertTrue(drawsOf(fadingIn, "title")[0].argb ushr 24 < 0xFF)
        Huds.title.instantFade = true
        assertEquals(0xFF, drawsOf(fadingIn, "title")[0].argb ushr 24)
    }

    @Test
    fun harmfulEffectsTakeTheTopRowWhenAlone() {
        val icons = drawsOf("""{"effects": [{"id": "poison"}]}""", "status_effects")
        // A lone harmful effect takes the top row at the right edge: a 24 px icon from 402 to 426,
        // and from 1 to 25.
        assertEquals(listOf(402f, 1f, 426f, 25f), icons[0].rect)
    }

    @Test
    fun closedCaptionPlateAndTextColours() {
        Huds.closedCaptions.apply { bgColor = 0xFF112233.toInt(); textColor = 0xFFFF0000.toInt() }
        val scene = """{"captions": [{"sound": "block.chest.open", "subtitle": "Chest opens", "z": -3}]}"""
        val draws = drawsOf(scene, "captions")
        // The plate is a single fill in bgColor.
        val plate = draws.single { it.kind == "fill" }
        assertEquals(0xFF112233.toInt(), plate.argb)
        val text = draws.first { it.text == "Chest opens" }.argb
        // The text keeps red with no green or blue. Only channels are checked, because the caption
        // fades with the clock.
        assertTrue(text ushr 16 and 0xFF > 0 && text and 0xFFFF == 0, Integer.toHexString(text))
        // Radius 4 with 3 px side padding widens the plate by 3 on each side. The first fill row
        // starts further in than that because of the rounded corner.
        Huds.closedCaptions.apply { bgRadius = 4f; padLeft = 3f; padRight = 3f }
        val rounded = drawsOf(scene, "captions").filter { it.kind == "fill" }
        assertEquals(listOf(plate.x0 - 3, plate.x1 + 3), listOf(rounded.minOf { it.x0 }, rounded.maxOf { it.x1 }))
        assertTrue(rounded.first().x0 > plate.x0 - 3, rounded.first().toString())
    }

    @Test
    fun styleShowsInPlay() {
        // A red background with 4 px of padding on every side.
        Huds.hotbar.apply { showBackground = true; bgColor = 0xFFFF0000.toInt(); padLeft = 4f; padRight = 4f; padTop = 4f; padBottom = 4f }
        Huds.title.showShadow = false
        Huds.experienceLevel.textColor = 0xFFFF0000.toInt()
        val scene = """{"hotbar": [{"item": "bow"}], "title": {"text": "Hi"}, "experience": {"level": 5}}"""
        // The selection frame on the first slot reaches a pixel left of the hotbar.
        assertEquals(LoggedDraw("fill", 117f, 213f, 308f, 244f, 0xFFFF0000.toInt(), ""), drawsOf(scene, "hotbar")[0])
        // With showShadow off the title is one plain text draw, with no text_shadow.
        assertEquals(listOf("text"), drawsOf(scene, "title").map { it.kind })
        // The level's number in its text colour, its outline (a full shadow) still black on each side.
        val level = drawsOf(scene, "experience_level")
        val number = level.last()
        assertEquals(0xFFFF0000.toInt(), number.argb)
        // The four draws before the number are its outline, each black and one pixel right, left,
        // below and above it.
        assertEquals(List(4) { 0xFF000000.toInt() }, level.dropLast(1).map { it.argb })
        assertEquals(listOf(1f to 0f, -1f to 0f, 0f to 1f, 0f to -1f), level.dropLast(1).map { it.x0 - number.x0 to it.y0 - number.y0 })
    }
}
