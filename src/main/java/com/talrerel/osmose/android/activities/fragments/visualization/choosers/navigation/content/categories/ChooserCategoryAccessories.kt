/*
 * A category chooser for accessories, built on ChooserNavigationAccessories.chooserKey, with a
 * title that NoAccessoryText computes on first read. filterSelection gets the presenter from the
 * service locator and delegates the narrowing to PartChooserPresenter.collectSectionCategories.
 */
package com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.content.categories

import app.chooser4.NoAccessoryText
import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.ChooserNavigationAccessories
import app.core.AppController
import app.chooser2.ChooserItemsSupplier
import app.chooser2.ChooserSection
import app.chooser2.PartChooserPresenter
import app.core.ServiceLocator

class ChooserCategoryAccessories : ChooserCategories_Base(
    ChooserNavigationAccessories.chooserKey
) {

    override val title: String by lazy(NoAccessoryText(this))

    companion object {}

    override fun filterSelection(
        selectedItems: List<*>,
        items: ChooserSection?
    ): List<*> {
        // The cast throws ClassCastException if the primary model is not a VisualizationPresenter.
        val presenter = ServiceLocator.getPrimaryModel().partChooserPresenter
        // A ChooserItemsSupplier binds the presenter to the given section; the shades chooser uses
        // a PartItemsSupplier here instead.
        val selection = ChooserItemsSupplier(presenter, items)
        return PartChooserPresenter.collectSectionCategories(items, selectedItems, selection)
    }
}
