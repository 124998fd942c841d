package org.melmevik.vanillahud.hud

import androidx.compose.runtime.snapshots.Snapshot

/**
 * A process-wide count of Compose snapshot activity: it goes up on every state write
 * ([Snapshot.registerGlobalWriteObserver]) and on every apply that carries changes
 * ([Snapshot.registerApplyObserver]). Both observers are registered once and never disposed.
 */
internal object StyleWrites {
    @JvmField
    @Volatile
    var count: Long = 0

    init {
        // Every snapshot state write bumps the count, whether or not it is a style value.
        Snapshot.registerGlobalWriteObserver { count++ }
        // Applies with an empty change set leave the count alone.
        Snapshot.registerApplyObserver { changed, _ -> if (changed.isNotEmpty()) count++ }
    }
}
