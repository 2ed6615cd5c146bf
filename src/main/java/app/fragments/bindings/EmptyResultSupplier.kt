/*
 * A no-argument callback that does nothing and returns Unit.
 */
package app.fragments.bindings

internal object EmptyResultSupplier : () -> Unit {
    override fun invoke() {}
}
