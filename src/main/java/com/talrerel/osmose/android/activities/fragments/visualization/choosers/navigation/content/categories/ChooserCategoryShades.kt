/*
 * A category chooser for shades, keyed by ChooserNavigationShades.chooserKey, with a title that
 * NoShadeText computes lazily. It narrows a selection like the accessories chooser but builds a
 * PartItemsSupplier, and the shared collectSectionCategories helper does the filtering.
 */
package com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.content.categories

import app.chooser4.NoShadeText
import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.ChooserNavigationShades
import app.core.AppController
import app.chooser2.ChooserSection
import app.chooser2.PartChooserPresenter
import app.chooser2.PartItemsSupplier
import app.core.ServiceLocator

class ChooserCategoryShades : ChooserCategories_Base(
    ChooserNavigationShades.chooserKey
) {

    override val title: String by lazy(NoShadeText(this))

    companion object {}

    override fun filterSelection(
        selectedItems: List<*>,
        items: ChooserSection?
    ): List<*> {
        // Fails with a cast exception unless the primary model is a VisualizationPresenter.
        val presenter = ServiceLocator.getPrimaryModel().partChooserPresenter
        // The section may be null; it is passed unchanged to both the supplier and
        // collectSectionCategories.
        val selection = PartItemsSupplier(presenter, items)
        return PartChooserPresenter.collectSectionCategories(items, selectedItems, selection)
    }
}
