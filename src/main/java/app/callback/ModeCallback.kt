/*
 * A cache change is handled like completion unless onCacheChanged is overridden.
 */
package app.callback

/**
 * A callback run when a dialog or a process step is done (and when a cache it waits for changed).
 */
fun interface ModeCallback {
    fun call()

    fun onCacheChanged() = call()
}
