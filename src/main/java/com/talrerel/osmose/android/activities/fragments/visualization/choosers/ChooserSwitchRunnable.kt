package com.talrerel.osmose.android.activities.fragments.visualization.choosers

import app.chooser.ChooserSectionHolder
import app.configurator5.InstanceIdList

/**
 * Switches the container to a new configuration target: its target data is subscribed again and
 * the tabs are refreshed from it.
 */
internal class ChooserSwitchRunnable(
    private val container: Chooser_Container,
    private val target: InstanceIdList,
) : (ChooserSectionHolder) -> Unit {
    override fun invoke(holder: ChooserSectionHolder) {
        container.registerConfigurableTargetListener(target, true)
    }
}
