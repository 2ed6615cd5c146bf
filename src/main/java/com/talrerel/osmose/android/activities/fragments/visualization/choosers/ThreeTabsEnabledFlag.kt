/*
 * Looks up the enable_configurator_in_app_separated_configuration boolean resource from the
 * container's resources on every call, with no caching.
 */
package com.talrerel.osmose.android.activities.fragments.visualization.choosers

import com.talrerel.osmose.android.duvivier.R

/**
 * Reads the resource flag that separates in-app configuration into its module, accessory and shade tabs.
 */
internal class ThreeTabsEnabledFlag(private val container: Chooser_Container) : () -> Boolean {
    override fun invoke(): Boolean = container.resources.getBoolean(R.bool.enable_configurator_in_app_separated_configuration)
}
