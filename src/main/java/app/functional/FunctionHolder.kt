package app.functional

import kotlin.jvm.internal.DefaultConstructorMarker as f_2

/**
 * marker is a plain constructor parameter, not a property, so it is never stored.
 */
class FunctionHolder(marker: f_2)
