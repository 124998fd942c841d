package org.melmevik.vanillahud.compat

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.extension.ExtendWith
import org.melmevik.vanillahud.testing.InGame

@ExtendWith(InGame::class)
class ForeignAttributionTest {
    private val owners = listOf(
        MixinOwner("org.melmevik.vanillahud.mixin", "vanillahud"),
        MixinOwner("net.fabricmc.fabric.mixin", "fabric-rendering-v1"),
        MixinOwner("com.example.hudmod.mixin", "hudmod"),
        MixinOwner("com.example.hudmod.mixin.compat.", "hudmod-compat"),
        MixinOwner("com.example.anon.mixin", null),
    )
    private val none: (String) -> Boolean = { false }

    @Test
    fun scanRules() {
        // The longest owning package wins; never-blamed and unowned mixins don't stop the scan.
        assertEquals("hudmod-compat", ForeignAttribution.modIdOf(listOf("com.example.hudmod.mixin.compat.X"), owners, none))
        val skipped = listOf("net.fabricmc.fabric.mixin.HudMixin", "com.example.anon.mixin.A", "com.unknown.B",
            "com.example.hudmod.mixin.C")
        assertEquals("hudmod", ForeignAttribution.modIdOf(skipped, owners, none))
        // A package owns only what lies below it, not a longer name that starts the same.
        assertNull(ForeignAttribution.modIdOf(listOf("com.example.hudmod.mixinx.D"), owners, none))
        // With no culprit among the mixins, the first loaded known mod is named.
        val known = listOf("first", "second", "third")
        assertEquals("second", ForeignAttribution.modIdOf(skipped.take(2), owners, { it != "first" }, known))
        assertNull(ForeignAttribution.modIdOf(emptyList(), owners, { true }, emptyList()))
    }
}
