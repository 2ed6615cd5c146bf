/*
 * Declares an empty class whose only constructor requires a Kotlin DefaultConstructorMarker
 * argument.
 */
package app.functional

import kotlin.jvm.internal.DefaultConstructorMarker

/**
 * The marker is a plain parameter, not a property, so instances hold no state.
 */
class FunctionHolder(marker: DefaultConstructorMarker)
