/*
 * A serializable description of a chooser request. It holds the target kind, the main id, the id
 * list, an optional config point and an optional configurable target. reuseExisting is the only
 * field that can change after construction. The companion functions do not build anything
 * themselves; they delegate to InAppConfigFactory.
 */
package app.configurator5

import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.runtime.configuration.ConfigurableTarget
import com.talrerel.osmose.core.model.objects.server.Accessory
import java.io.Serializable

/**
 * What the part chooser is opened on: the instance ids of the configurations to change (the main
 * one first), the kind of target, and for a config-point pick the point that was picked.
 */
class InstanceIdList(
    @JvmField val configurationTarget: ConfigurationTarget,
    @JvmField val mainId: Long,
    @JvmField val ids: List<Long>,
    @JvmField var reuseExisting: Boolean,
    @JvmField val configPoint: ConfigPointInfo? = null,
    @JvmField val configurableTarget: ConfigurableTarget? = null
) : Serializable {

    /**
     * toolbox, targetType and configurationTarget are three names for the same value and always
     * return the same reference.
     */
    val toolbox: ConfigurationTarget get() = configurationTarget

    val targetType: ConfigurationTarget get() = configurationTarget

    /** The main configuration's instance id, under the name the accessory chooser reads. */
    val configurationInstanceId: Long get() = mainId

    /**
     * Java serialization of an instance also serializes configPoint and configurableTarget, so
     * when either is non-null its type must itself be serializable.
     */
    companion object {
        @JvmStatic
        fun openInAppConfig(configurations: List<Configuration>, accessory: Accessory? = null): InstanceIdList =
            InAppConfigFactory.openInAppConfig(configurations, accessory)

        /**
         * targetType is the last parameter and has no default, so Kotlin callers that skip
         * accessory must name targetType.
         */
        @JvmStatic
        fun openInAppConfigForTarget(
            configurations: List<Configuration>,
            accessory: Accessory? = null,
            targetType: ConfigurationTarget
        ): InstanceIdList = InAppConfigFactory.openInAppConfigForTarget(configurations, accessory, targetType)

        /**
         * Makes the same factory call as openInAppConfigForTarget, only with renamed parameters,
         * so the two always return equivalent results.
         */
        @JvmStatic
        fun buildInAppConfig(
            selectedConfigurations: List<Configuration>,
            accessory: Accessory?,
            type: ConfigurationTarget
        ): InstanceIdList = InAppConfigFactory.openInAppConfigForTarget(selectedConfigurations, accessory, type)
    }
}
