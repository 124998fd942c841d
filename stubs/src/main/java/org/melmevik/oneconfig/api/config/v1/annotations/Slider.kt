// Stand-in for the HUD/config library's @Slider: marks a number option set with a slider between min and max.
package org.melmevik.oneconfig.api.config.v1.annotations

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class Slider(val title: String, val description: String = "", val min: Float, val max: Float)
