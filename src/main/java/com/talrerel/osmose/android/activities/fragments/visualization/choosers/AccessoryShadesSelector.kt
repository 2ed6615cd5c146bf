package com.talrerel.osmose.android.activities.fragments.visualization.choosers

import app.chooser.ChooserSectionHolder
import com.talrerel.osmose.core.model.objects.server.Accessory

/**
 * Once an accessory is removed its shade tabs are stale: they are dropped and the first shade
 * tab left is selected (raising the no-tab flag when none is).
 */
internal class AccessoryShadesSelector(
    private val container: Chooser_Container,
    private val accessory: Accessory,
) : (ChooserSectionHolder) -> Unit {
    override fun invoke(holder: ChooserSectionHolder) {
        container.resetShadeTabs()
        container.selectFirstShadeTab()
    }
}
