package org.melmevik.vanillahud.render

/**
 * Where an image is drawn ([x], [y], [w], [h]) and which part of it ([srcX], [srcY], [srcW],
 * [srcH], in texture pixels) is drawn there, as [fit] lays it out.
 */
class BackgroundRect(
    val x: Int,
    val y: Int,
    val w: Int,
    val h: Int,
    val srcX: Int,
    val srcY: Int,
    val srcW: Int,
    val srcH: Int,
)
