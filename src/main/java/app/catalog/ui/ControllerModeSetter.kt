/*
 * Sets the controller's current tab to the tab given at construction, replacing any earlier
 * selection.
 */
package app.catalog.ui

import app.settings.CatalogTabsController
import app.catalog.CatalogTab

class ControllerModeSetter(
    private val mode: CatalogTab
) : (CatalogTabsController) -> Unit {
    override fun invoke(controller: CatalogTabsController) {
        controller.currentTab = mode
    }
}
