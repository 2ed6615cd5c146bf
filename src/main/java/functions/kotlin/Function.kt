package functions.kotlin

/** The untyped [functions.Function] that Kotlin callers name without type arguments. */
typealias Function = functions.Function<Any?, Any?>
