// Stand-in for the HUD/config library's @Include: marks a field saved in the config without an editor control.
package org.melmevik.oneconfig.api.config.v1.annotations

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class Include
