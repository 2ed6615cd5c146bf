/*
 * Lists the fully qualified names of the built-in properties, and the set of their last name
 * segments.
 */
package builtins

/** The built-in properties that compile to Java getters of another name (size, length, keys...). */
object BuiltinNames {
    @JvmField
    val fqNames: Set<String> = setOf(
        "kotlin.collections.Collection.size",
        "kotlin.collections.Map.size",
        "kotlin.CharSequence.length",
        "kotlin.collections.Map.keys",
        "kotlin.collections.Map.values",
        "kotlin.collections.Map.entries",
        "kotlin.collections.Map.Entry.key",
        "kotlin.collections.Map.Entry.value",
        "kotlin.Enum.name",
        "kotlin.Enum.ordinal",
    )

    @JvmField
    val shortNames: Set<String> = fqNames.mapTo(HashSet()) { it.substringAfterLast('.') }
}
