/*
 * Binds a suspend action to one configuration copy and its target-to-part map so it can be
 * launched later with no arguments; PartCopyLauncher builds one per candidate part.
 */
package app.configuration4

import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.server.BaseTarget
import com.talrerel.osmose.core.model.objects.server.BasePart

/** Calls a suspend action with the provided [Configuration] and [resultRef]. */
internal class ConfigurationCopyAction<T>(
    private val action: suspend (Configuration, Map<BaseTarget, BasePart<*, *>>) -> T,
    private val configurationCopy: Configuration,
    private val resultRef: Map<BaseTarget, BasePart<*, *>>,
) {
    suspend operator fun invoke() = action.invoke(configurationCopy, resultRef)
}
