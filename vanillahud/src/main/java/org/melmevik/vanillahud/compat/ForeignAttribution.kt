package org.melmevik.vanillahud.compat

/** Works out which foreign mod is behind a set of mixins. */
object ForeignAttribution {

    // Mod ids that are never blamed, even when their mixins are in play.
    private val NEVER_BLAMED = setOf("vanillahud", "oneconfig", "mixinextras", "minecraft", "java")

    // Fallback mod ids, used only when no mixin names a culprit. The first loaded one wins.
    private val KNOWN_CULPRITS = listOf("noxesium")

    private val OWN_STACK_PREFIXES = listOf("org.melmevik.vanillahud.", "java.")

    private const val MIXIN_MERGED_ANNOTATION = "MixinMerged"

    /**
     * Prefix match covers every id starting with "fabric", such as "fabric-api", not just listed
     * ones.
     */
    private fun isNeverBlamed(modId: String) = modId in NEVER_BLAMED || modId.startsWith("fabric")

    // The owner with a mod id whose package contains [mixin]; the longest matching package wins.
    private fun ownerOf(mixin: String, owners: List<MixinOwner>): MixinOwner? =
        owners.filter { it.modId != null && mixin.startsWith(it.mixinPackage.trimEnd('.') + ".") }
            .maxByOrNull { it.mixinPackage.length }

    /**
     * Returns the mod id owning the first of [mixins] that belongs to a blameable mod, or else the
     * first of [known] for which [loaded] is true, or null.
     */
    fun modIdOf(
        mixins: List<String>,
        owners: List<MixinOwner>,
        loaded: (String) -> Boolean,
        known: List<String> = KNOWN_CULPRITS,
    ): String? {
        for (mixin in mixins) {
            // A mixin with no owner, or whose owner has no mod id, is skipped and the scan goes
            // on.
            val modId = ownerOf(mixin, owners)?.modId ?: continue
            // Never-blamed owners don't stop the scan; the first blameable mixin in list order
            // decides.
            if (!isNeverBlamed(modId)) return modId
        }
        // Reached only when no mixin names a blameable mod; an empty known list gives null.
        return known.firstOrNull(loaded)
    }

    @JvmStatic
    fun attribute(): String? = null
}
