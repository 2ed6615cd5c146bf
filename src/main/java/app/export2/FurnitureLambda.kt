package app.export2

import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.server.Furniture

/**
 * Runs the action for a furniture that has no configuration.
 */
internal class FurnitureLambda(
    private val action: suspend (Configuration?, Furniture) -> Unit
) {
    /**
     * Passes null as the configuration, so the action sees only the furniture.
     */
    suspend operator fun invoke(furniture: Furniture) = action(null, furniture)
}
