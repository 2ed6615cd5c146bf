@file:JvmName("StringsKt")

package strings

/** True when a setting's text holds nothing: null, empty or blank. */
fun String?.isUnset(): Boolean = isNullOrBlank()
