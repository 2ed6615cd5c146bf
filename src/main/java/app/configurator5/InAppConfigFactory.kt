/*
 * Builds the InstanceIdList used to open configuration for a list of configurations.
 * openInAppConfig fixes the target to TARGET_IN_APP_CONFIG and delegates the work.
 */
package app.configurator5

import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.runtime.configuration.ConfigurableTarget
import com.talrerel.osmose.core.model.objects.runtime.configuration.ConfigurationTargets
import com.talrerel.osmose.core.model.objects.server.Accessory

object InAppConfigFactory {
    /**
     * Builds a [InstanceIdList] to use when opening in app
     * configuration.
     */
    @Throws(IllegalArgumentException::class)
    fun openInAppConfig(
        configurations: List<Configuration>,
        accessory: Accessory? = null
    ): InstanceIdList {
        val target = ConfigurationTarget.TARGET_IN_APP_CONFIG
        return openInAppConfigForTarget(configurations, accessory, target)
    }

    /**
     * Builds a [InstanceIdList] for the given configurations, using the given target
     */
    fun openInAppConfigForTarget(
        configurations: List<Configuration>,
        accessory: Accessory? = null,
        target: ConfigurationTarget
    ): InstanceIdList {
        // An empty list throws IllegalArgumentException, including when this is reached through
        // openInAppConfig.
        if (configurations.isEmpty()) {
            throw IllegalArgumentException("Cannot open in app config for 0 configurations")
        }
        val first = configurations.first()
        // Targets are filtered by the target's include flags, and only the first target from
        // targetsForMobile is kept. It is null when none is found.
        val firstTarget: ConfigurableTarget? = ConfigurationTargets.targetsForMobile(
            configurations,
            accessory,
            target.includeAccessories,
            target.includeShades
        )
            .firstOrNull()
        // The first configuration's id is the primary id, and all ids follow in list order. For
        // example, [A, B] gives primary A and the list [A, B].
        return InstanceIdList(
            target,
            first.instanceId(),
            configurations.map { it.instanceId() },
            false,
            configurableTarget = firstTarget
        )
    }
}
