// Stand-in for the HUD/config library's HUD element base: an element with an id (its config file
// name), a title and a category. Its options are the subclass fields annotated with the option
// annotations of api.config.v1.annotations (see HudManager).
package org.melmevik.oneconfig.api.hud.v1

@Suppress("UNUSED_PARAMETER")
abstract class Hud(val hudId: String, title: String, category: Category) {
    enum class Category { PLAYER, INFO }
}
