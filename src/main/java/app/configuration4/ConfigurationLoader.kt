/*
 * Wraps ConfigurationPossibilities.shadePossibilitiesOf as a suspend function of configuration and
 * depth, binding the helper, query, caches, added-id set and modular flag given at construction.
 * Every call passes the same mutable cache, zone cache and addedIds, so state built by one call is
 * visible to the next.
 */
package app.configuration4

import app.configuration3.AccessoryQuery
import app.android.util.Pair2
import com.talrerel.osmose.core.model.interfaces.parts.PartInstance
import com.talrerel.osmose.core.model.objects.runtime.Configuration

internal class ConfigurationLoader(
        private val helper: ConfigurationPossibilities,
        private val query: AccessoryQuery,
        private val cache: MutableMap<PartInstance, Pair2<*, *>>,
        private val addedIds: MutableSet<Long>,
        private val zoneCache: MutableMap<PartInstance, Pair2<*, *>>,
        private val modularOnly: Boolean
) : suspend (Configuration, Long) -> Pair2<*, *>? {
    override suspend fun invoke(
            configuration: Configuration,
            depth: Long
    ): Pair2<*, *>? {
        return ConfigurationPossibilities.shadePossibilitiesOf(
                helper,
                query,
                configuration,
                cache,
                addedIds,
                zoneCache,
                modularOnly,
                depth
        )
    }
}
