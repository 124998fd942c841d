// Stand-in for the HUD/config library's @Dropdown: marks an option picked from a list (saved as the index).
package org.melmevik.oneconfig.api.config.v1.annotations

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class Dropdown(val title: String, val description: String = "", val options: Array<String>)
