/*
 * Stateless supplier that returns false, boxed as Any, on each call.
 */
package app.catalog.ui

object FalseSupplier : () -> Any {

    override fun invoke(): Any {
        return false
    }

}
