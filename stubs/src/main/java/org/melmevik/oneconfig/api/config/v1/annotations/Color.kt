// Stand-in for the HUD/config library's @Color: marks a colour option (an ARGB int).
package org.melmevik.oneconfig.api.config.v1.annotations

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class Color(val title: String, val description: String = "")
