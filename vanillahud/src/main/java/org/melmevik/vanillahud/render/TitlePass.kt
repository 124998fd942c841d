package org.melmevik.vanillahud.render

import net.minecraft.class_332
import org.melmevik.vanillahud.hud.Huds
import org.melmevik.vanillahud.hud.VanillaHud

/**
 * Runs the title render once for the title hud and once for the subtitle hud,
 * each under its own [HudTransform], and exposes which of the two is being
 * drawn through [current].
 */
internal object TitlePass {
    const val BOTH = 0
    const val TITLE = 1
    const val SUBTITLE = 2

    @JvmStatic
    var current: Int = BOTH
        private set

    @JvmStatic
    fun draw(graphics: class_332, render: Runnable) {
        // render runs once per visible hud, title first, and reads current to tell the two passes
        // apart.
        pass(graphics, TITLE, Huds.title, render)
        pass(graphics, SUBTITLE, Huds.subtitle, render)
    }

    private fun pass(graphics: class_332, pass: Int, hud: VanillaHud, render: Runnable) {
        if (!hud.shouldDraw()) return
        // Set before the transform and reset to BOTH in finally, so code outside a pass always
        // sees BOTH, even if render throws.
        current = pass
        HudTransform.begin(graphics, hud)
        try {
            render.run()
        } finally {
            HudTransform.end(graphics)
            current = BOTH
        }
    }
}
