/*
 * Forwards a furniture to the shared action, passing null where the configuration would be.
 */
package app.export2

import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.server.Furniture

internal class FurnitureLambda3(
    private val action: suspend (Configuration?, Furniture) -> Unit
) {
    suspend operator fun invoke(furniture: Furniture) = action(null, furniture)
}
