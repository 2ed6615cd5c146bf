/*
 * Turns a module into a reference string chosen by its modifiable root; every non-accessory root
 * uses the configuration furniture's internal reference, and a null there throws.
 */
package app.configurator

import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.runtime.configuration.ModuleManager
import com.talrerel.osmose.core.model.objects.server.Accessory

internal class ModuleReferenceMapper(private val matcher: (Accessory) -> String?, private val configuration: Configuration): (ModuleManager) -> String {
  override fun invoke(moduleManager: ModuleManager): String = when (val part = moduleManager.moduleRootModifiable()) {
    is Accessory -> (matcher(part) ?: part.internalReference())!!
    else -> configuration.furniture().internalReference()!!
  }
}
