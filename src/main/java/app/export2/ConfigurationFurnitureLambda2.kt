/*
 * Looks up the configuration's furniture, then passes the configuration, never null here, and that
 * furniture to the stored action.
 */
package app.export2

import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.server.Furniture

internal class ConfigurationFurnitureLambda2(
    private val action: suspend (Configuration?, Furniture) -> Unit
) {
    suspend operator fun invoke(configuration: Configuration) {
        val furniture = configuration.furniture()
        action(configuration, furniture)
    }
}
