/*
 * A singleton zero-argument callback that does nothing and returns Unit when invoked.
 */
package app.fragments.bindings

object NoOpAction2 : () -> Unit {
    override fun invoke() = Unit
}
