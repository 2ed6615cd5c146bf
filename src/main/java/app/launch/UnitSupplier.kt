/*
 * A Function0 that does nothing, for callers that need some callback.
 */
package app.launch

object UnitSupplier : Function0<Unit> {
    override fun invoke() {
        // do nothing
    }
}
