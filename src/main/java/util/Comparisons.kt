@file:JvmName("Comparisons")

package util

/** Equal values, or both null. */
infix fun Any?.equal(other: Any?): Boolean = this == other

/** Orders two values, a null one first. */
fun <T : Comparable<T>> T?.compare(other: T?): Int = compareValues(this, other)
