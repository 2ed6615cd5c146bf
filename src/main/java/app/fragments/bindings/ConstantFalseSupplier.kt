/*
 * A () -> Boolean that returns false on every call.
 */
package app.fragments.bindings

internal object ConstantFalseSupplier : () -> Boolean {
    override fun invoke() = false
}
