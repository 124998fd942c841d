package org.melmevik.vanillahud.compat

/**
 * A mixin package and the mod that owns it.
 *
 * [mixinPackage] is the package the mod's mixins live in; [modId] is the owning mod, if known.
 */
class MixinOwner(
    val mixinPackage: String,
    val modId: String?
)
