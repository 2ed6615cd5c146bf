/*
 * Joins one reference per module with " - ", each chosen by ModuleReferenceMapper from the given
 * matcher and configuration; modules giving A and B yield "A - B", no modules give "".
 */
package app.configurator

import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.runtime.configuration.ModuleManager
import com.talrerel.osmose.core.model.objects.server.Accessory

class ModuleListJoiner(private val allModules: List<ModuleManager>, private val configuration: Configuration): ((Accessory) -> String?) -> String {
  override fun invoke(matcher: (Accessory) -> String?): String = allModules.joinToString(
      separator = " - ",
      transform = ModuleReferenceMapper(matcher = matcher, configuration = configuration)
  )
}
