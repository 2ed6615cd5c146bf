/*
 * Calls furniture() before the action, so a failure in that lookup leaves invoke and the action
 * never runs for that configuration.
 */
package app.export2

import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.server.Furniture

/**
 * Runs the action for a configuration and its furniture.
 */
internal class ConfigurationFurnitureReporter(
    private val action: suspend (Configuration?, Furniture) -> Unit
) {
    suspend operator fun invoke(configuration: Configuration) {
        val furniture = configuration.furniture()
        action(configuration, furniture)
    }
}
