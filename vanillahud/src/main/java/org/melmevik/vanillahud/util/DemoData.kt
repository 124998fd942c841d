package org.melmevik.vanillahud.util

import net.minecraft.class_1109
import net.minecraft.class_1113
import net.minecraft.class_1146
import net.minecraft.class_1293
import net.minecraft.class_1294
import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_243
import net.minecraft.class_2960

/**
 * Sample values the elements show in the HUD editor where the game has no live ones.
 */
object DemoData {
    /** The demo hotbar, slot by slot; slots past it are empty. */
    private val hotbar: List<class_1799> by lazy(LazyThreadSafetyMode.NONE) {
        listOf(
            class_1799(class_1802.field_8802),
            class_1799(class_1802.field_8377),
            class_1799(class_1802.field_8102),
            class_1799(class_1802.field_8107, 32),
            class_1799(class_1802.field_8229, 16),
            class_1799(class_1802.field_8810, 64),
        )
    }

    /** The item in demo hotbar slot [slot] (0 to 8); empty where the demo hotbar holds none. */
    @JvmStatic
    fun demoHotbarItem(slot: Int): class_1799 = hotbar.getOrNull(slot) ?: class_1799.field_8037

    /** A beneficial and a harmful effect. */
    fun demoEffects(): Collection<class_1293> = listOf(
        class_1293(class_1294.field_5904, 1800, 1),
        class_1293(class_1294.field_5899, 300, 0),
    )

    /** A caption to play: the sound, its sound set (which carries the caption) and its range. */
    class DemoSubtitle(val sound: class_1113, val event: class_1146, val range: Float)

    /**
     * Captions around a listener at [position] facing [forward] with [right] to its right: one on
     * each side and one ahead, all within hearing.
     */
    @JvmStatic
    fun demoSubtitles(position: class_243, forward: class_243, right: class_243): Iterable<DemoSubtitle> = listOf(
        caption("entity.zombie.ambient", "subtitles.entity.zombie.ambient", position.method_1020(right.method_1021(DISTANCE))),
        caption("block.chest.open", "subtitles.block.chest.open", position.method_1019(right.method_1021(DISTANCE))),
        caption("block.stone.step", "subtitles.block.generic.footsteps", position.method_1019(forward.method_1021(DISTANCE))),
    )

    private fun caption(sound: String, subtitle: String, at: class_243): DemoSubtitle {
        val id = class_2960.method_60656(sound)
        return DemoSubtitle(class_1109(id, at.field_1352, at.field_1351, at.field_1350), class_1146(id, subtitle), RANGE)
    }

    /** How far from the listener the captions play. */
    private const val DISTANCE = 4.0

    /** How far the captions are heard. */
    private const val RANGE = 16f
}
