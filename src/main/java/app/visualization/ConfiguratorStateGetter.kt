/*
 * Reads the current configuration state from the primary model's model at call time, and may
 * return null.
 */
package app.visualization

import app.core.ServiceLocator
import app.selection.ConfigurationSelection as ConfiguratorState

internal object ConfiguratorStateGetter : () -> ConfiguratorState? {
    override fun invoke(): ConfiguratorState? = ServiceLocator.getPrimaryModel()
        .model
        .currentState
}
