/*
 * Adapts a furniture-only call to the two-argument action by supplying null for the configuration.
 */
package app.export2

import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.server.Furniture

internal class FurnitureLambda4(
    private val action: suspend (Configuration?, Furniture) -> Unit
) {
    suspend operator fun invoke(furniture: Furniture) = action(null, furniture)
}
