package org.melmevik.vanillahud.hud

import java.lang.reflect.Modifier
import org.melmevik.vanillahud.api.VanillaHudApi
import org.melmevik.vanillahud.testing.Scenes

/** One draw-log line: `<element> <kind> x0 y0 x1 y1 #AARRGGBB "text"`. */
data class LoggedDraw(val kind: String, val x0: Float, val y0: Float, val x1: Float, val y1: Float, val argb: Int, val text: String) {
    val rect get() = listOf(x0, y0, x1, y1)
}

/** The draws of [element] in a frame of [scene]. */
fun drawsOf(scene: String, element: String): List<LoggedDraw> = Scenes.draws(scene, element).map {
    val f = it.split(" ", limit = 7)
    LoggedDraw(f[1], f[2].toFloat(), f[3].toFloat(), f[4].toFloat(), f[5].toFloat(), f[6].substring(1, 9).toLong(16).toInt(), f[6].substringAfter(" ").trim('"'))
}

/** Every element's options and marks as they were; [restore] puts them back. */
class HudOptionsSnapshot {
    private val saved = Huds.all.flatMap { hud ->
        generateSequence<Class<*>>(hud.javaClass) { it.superclass.takeIf { c -> c != Any::class.java } }
            .flatMap { it.declaredFields.asSequence() }
            .filter { !Modifier.isStatic(it.modifiers) && !Modifier.isFinal(it.modifiers) }
            .onEach { it.isAccessible = true }
            .map { Triple(hud, it, it.get(hud)) }
    }

    fun restore() {
        saved.forEach { (hud, field, value) -> field.set(hud, value) }
        VanillaHudApi.clear()
    }
}
