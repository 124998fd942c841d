// Stand-in for the HUD/config library's @Switch: marks an on/off option.
package org.melmevik.oneconfig.api.config.v1.annotations

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class Switch(val title: String, val description: String = "")
