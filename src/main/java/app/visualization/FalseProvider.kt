/*
 * Supplier that always returns false, boxed as Any? to fit the () -> Any? type.
 */
package app.visualization

object FalseProvider : () -> Any? {
    override fun invoke(): Any? {
        return false
    }
}
