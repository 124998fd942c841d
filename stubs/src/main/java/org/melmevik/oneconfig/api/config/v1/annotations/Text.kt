// Stand-in for the HUD/config library's @Text: marks a text option.
package org.melmevik.oneconfig.api.config.v1.annotations

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class Text(val title: String, val description: String = "")
