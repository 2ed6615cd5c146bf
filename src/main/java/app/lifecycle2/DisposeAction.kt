/*
 * No-argument callback that disposes the ComponentInstance it was built with.
 */
package app.lifecycle2

import app.observable.ComponentInstance

internal class DisposeAction(
    private val disposable: ComponentInstance,
) : Function0<Unit> {
    override fun invoke() {
        disposable.dispose()
    }
}
