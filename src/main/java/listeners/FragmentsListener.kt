/*
 * Declares only refreshFragments, with no arguments, for implementers to redraw when asked.
 */
package listeners

/** A view that refreshes the configurator's fragments when asked. */
interface FragmentsListener {
    fun refreshFragments()
}
