/*
 * Shared stateless callback that does nothing, for slots that need a Function0.
 */
package app.android.base

object NoOpAction : Function0<Unit> {
    override fun invoke() {
    }
}
