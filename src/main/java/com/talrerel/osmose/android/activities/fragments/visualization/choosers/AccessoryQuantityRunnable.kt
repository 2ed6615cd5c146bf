/*
 * A chooser-section callback built with the container, the new quantity and the accessory.
 * Invoking it asks the container to refresh its views so the new quantity is shown.
 */
package com.talrerel.osmose.android.activities.fragments.visualization.choosers

import app.chooser.ChooserSectionHolder
import com.talrerel.osmose.core.model.objects.server.Accessory

/**
 * A changed accessory quantity is shown by refreshing the views.
 */
internal class AccessoryQuantityRunnable(
    private val container: Chooser_Container,
    private val quantity: Long,
    private val accessory: Accessory,
) : (ChooserSectionHolder) -> Unit {
    override fun invoke(holder: ChooserSectionHolder) {
        container.refreshViews()
    }
}
