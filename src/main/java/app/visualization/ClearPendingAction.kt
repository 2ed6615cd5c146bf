/*
 * Stateless action that runs ResetModeOperation on the primary model's toolbox each time it is
 * invoked.
 */
package app.visualization

import app.core.ServiceLocator
import app.configurator5.ResetModeOperation

object ClearPendingAction : () -> Unit {

    override fun invoke() {
        ServiceLocator.getPrimaryModel()
            .toolbox
            .perform(ResetModeOperation)
    }
}
