/*
 * Callback interface a project uses to report accessory changes and configuration removals to
 * whoever listens.
 */
package com.talrerel.osmose.core.model.interfaces.parts

import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.server.Accessory

/**
 * Told by a project when an accessory is added to or removed from one of its configurations, and
 * when a configuration is removed.
 */
interface ProjectListener {
    fun onAccessoryAdded(configuration: Configuration, accessory: Accessory)

    /**
     * partReference is nullable, unlike the other arguments, so implementations must accept a
     * removal that comes without it.
     */
    fun onAccessoryRemoved(configuration: Configuration, accessory: Accessory, partReference: Accessory?)

    fun onConfigurationRemoved(configuration: Configuration)
}
