/*
 * Starts the primary model's scene, passing true, each time it runs.
 */
package app.visualization

import app.core.ServiceLocator

object EnableFlagAction : () -> Unit {

    override fun invoke() {
        ServiceLocator.getPrimaryModel()
            .startScene(true)
    }
}
