/*
 * A shared callback that always returns false, for places that expect a Boolean supplier.
 */
package app.core.filter

object ReturnFalseLambda : () -> Boolean {
    override fun invoke(): Boolean = false
}
