/*
 * The contract for closing a presenter's screen.
 */
package app.chooser2

/**
 * The end of a presenter's screen: a request to close it, animated or not, with or without hiding
 * the UI first.
 */
interface PresenterLifecycle {
    /**
     * hideUI is false when the caller leaves it out.
     */
    fun requestClose(animate: Boolean, hideUI: Boolean = false)
}
