/*
 * Checks the public API against the registered elements. The ids it lists are each element's hud
 * id without ".json", in the same order, and 16 distinct. Marking one id drawn as vanilla affects
 * only that element until clear() drops the mark.
 */
package org.melmevik.vanillahud.api

import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.extension.ExtendWith
import org.melmevik.vanillahud.hud.Huds
import org.melmevik.vanillahud.testing.InGame

@ExtendWith(InGame::class)
class VanillaHudApiTest {
    /**
     * The marks live in the API, not in the test, so clearing after each test keeps one test's
     * marks out of the next.
     */
    @AfterEach
    fun forget() = VanillaHudApi.clear()

    @Test
    fun listsTheElementsAndMarksThemDrawnAsVanilla() {
        val ids = VanillaHudApi.elements()
        assertEquals(Huds.all.map { it.hudId.removeSuffix(".json") }, ids)
        assertEquals(16, ids.toSet().size)
        assertTrue("vanillahud-title" in ids)

        VanillaHudApi.setDrawnAsVanilla("vanillahud-title", true)
        assertTrue(Huds.title.isDrawnAsVanilla())
        assertFalse(Huds.subtitle.isDrawnAsVanilla())
        VanillaHudApi.clear()
        assertFalse(Huds.title.isDrawnAsVanilla())
    }
}
