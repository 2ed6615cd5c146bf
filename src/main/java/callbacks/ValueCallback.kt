/*
 * A single-method interface, so callers may pass a lambda; the value may be null.
 */
package callbacks

/**
 * Receives the one value an operation ends with (a saved or loaded project).
 */
fun interface ValueCallback {
    fun call(value: Any?)
}
