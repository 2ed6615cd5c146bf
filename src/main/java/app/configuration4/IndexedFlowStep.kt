/*
 * Resolves paired parts at index + 1 and feeds each resolved configuration to next, or calls next
 * directly once no further index exists; both paths pass step + 1.
 */
package app.configuration4

import app.android.util.Pair2
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.server.BaseTarget
import com.talrerel.osmose.core.model.objects.server.BasePart
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

/** Continues with the next index of [parts] if one exists, else with [next]. Continues the flow. */
private class IndexedFlowStep(
    private val assembler: ConfigurationPossibilities,
    private val parts: List<Pair2<*, List<BasePart<*, *>?>>>,
    private val index: Int,
    private val step: Long,
    private val enabled: Boolean,
    private val next: (suspend (Configuration, Long) -> Flow<Configuration>)?,
) {
    suspend operator fun invoke(
        configuration: Configuration,
        map: Map<BaseTarget, BasePart<*, *>>,
    ): Flow<Configuration> {
        val indexPlus = index + 1
        // With three lists, index 1 resolves index 2, while index 2 skips straight to next.
        if (parts.size > indexPlus) { // Another index exists.
            // The callback ignores the map it is handed.
            return assembler.resolvePairedParts(
                configuration, step, parts as List<Pair2<BaseTarget, List<BasePart<*, *>?>>>,
                map as MutableMap<BaseTarget, BasePart<*, *>?>, enabled, indexPlus
            ) { resolved, _ -> next?.invoke(resolved, step + 1) ?: emptyFlow() }
        }
        // A null next yields an empty flow, so nothing is emitted.
        return next?.invoke(configuration, step + 1) ?: emptyFlow()
    }
}
