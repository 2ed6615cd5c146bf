/*
 * Starts one coroutine per candidate part of a target, each working on its own copy of the
 * configuration with that part displayed. The returned jobs follow partList order, so callers can
 * join or cancel them.
 */
package app.configuration4

import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.server.BaseTarget
import com.talrerel.osmose.core.model.objects.server.BasePart
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

private class PartCopyLauncher<T>(
    /** List of [BasePart]s corresponding to the same [BaseTarget]. Can contain `null`s. */
    private val partList: List<BasePart<*, *>?>,
    private val configuration: Configuration,
    private val map: Map<BaseTarget, BasePart<*, *>>,
    private val target: BaseTarget,
    private val action: suspend (Configuration, Map<BaseTarget, BasePart<*, *>>) -> T,
) {
    fun launchAll(scope: CoroutineScope): List<Job> = partList.map { basePart ->
        val configurationCopy = configuration.copy()
        // The shared map is only replaced, never changed in place, so sibling copies do not see
        // each other's parts; a null part leaves both the map and the copy unchanged.
        var resultRef = map
        basePart?.let {
            configurationCopy.storeDisplayedPart(it, true) // Already copied above.
            if (target.autoApplyEverywhere()) {
                resultRef = resultRef.toMutableMap().apply { this[target] = it }
            }
        }
        scope.launch {
            ConfigurationCopyAction(
                action = action,
                configurationCopy = configurationCopy,
                resultRef = resultRef,
            )()
        }
    }
}
