/*
 * Supplies a shared Boolean provider whose every call returns false.
 */
package app.fragments.bindings

object AlwaysFalseProvider : () -> Boolean {
    override fun invoke() = false
}
