/*
 * Applies candidate parts in rounds and runs a follow-up flow after each round, collecting its
 * output into the caller's collector. Round i stores the i-th entry of each list onto the same
 * configuration, so parts accumulate across rounds.
 */
package app.configuration4

import app.android.util.Pair2
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.server.BasePart
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Iterates through [partLists] and applies the corresponding items on [configuration]. Continues the flow. */
private class DisplayedPartsFlow(
    private val partLists: List<Pair2<*, List<BasePart<*, *>?>>>,
    private val configuration: Configuration,
    private val action: (suspend (Configuration, Long) -> Flow<Configuration>)?,
    private val offset: Long,
) {
    suspend operator fun invoke(collector: FlowCollector<Configuration>) {
        var atLeastOnePart = true
        var i = 0
        // Stops at the first round in which no list reaches index i: lists of sizes 2 and 1 give
        // two action calls, and an empty partLists gives none.
        while (atLeastOnePart) {
            atLeastOnePart = false
            partLists.forEach { pair ->
                val parts = pair.second
                // A null entry is not stored but still counts as present, so it keeps the loop
                // going.
                if (parts.size > i) {
                    parts[i]?.let { lastPart ->
                        configuration.storeDisplayedPart(lastPart, true)
                    }
                    atLeastOnePart = true
                }
            }
            if (atLeastOnePart) {
                action?.invoke(configuration, offset + 1)?.collect(collector)
            }
            ++i
        }
    }
}
