/*
 * Folds values into a running hash by multiplying by 31 and adding, so 1.hash(null) is 31; hashOf
 * is the form Java calls.
 */
@file:JvmName("Hashes")

package util

/**
 * Folds the value's hash into this running hash: multiplied by 31, plus the value's hash (0 for
 * null), as data classes do.
 */
fun Int.hash(value: Any?): Int = this * 31 + (value?.hashCode() ?: 0)

@JvmName("hashOf")
fun hash(result: Int, value: Any?): Int = result.hash(value)
