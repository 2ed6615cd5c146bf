/*
 * Resolves the furniture from the given configuration before calling the action, so the action's
 * nullable configuration argument is always non-null from here.
 */
package app.export2

import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.server.Furniture

internal class ConfigurationFurnitureLambda3(
    private val action: suspend (Configuration?, Furniture) -> Unit
) {
    suspend operator fun invoke(configuration: Configuration) {
        val furniture = configuration.furniture()
        action(configuration, furniture)
    }
}
