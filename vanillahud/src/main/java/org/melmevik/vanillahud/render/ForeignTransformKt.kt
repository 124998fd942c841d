package org.melmevik.vanillahud.render

import kotlin.math.abs

/**
 * The comparison is strict, so a difference of exactly 0.001 is not a change.
 */
internal fun Float.exceedsTolerance() = abs(this) > ForeignTransform.TOLERANCE
