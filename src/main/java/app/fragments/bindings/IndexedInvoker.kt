/*
 * Adapts a lambda to Runnable; the action's return value is discarded.
 */
package app.fragments.bindings

/**
 * Runs an action when posted (the index only tells the posting sites apart).
 */
class IndexedInvoker(private val action: () -> Any?, private val index: Int) : Runnable {
    override fun run() {
        action()
    }
}
