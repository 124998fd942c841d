// Stand-in for the HUD/config library's @RadioButton: marks an option picked with radio buttons (saved as the index).
package org.melmevik.oneconfig.api.config.v1.annotations

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class RadioButton(val title: String, val description: String = "", val options: Array<String>)
