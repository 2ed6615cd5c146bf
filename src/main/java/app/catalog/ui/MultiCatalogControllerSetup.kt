/*
 * Sets up the multi-catalog fragment from its tabs controller. It sizes the root view from the
 * controller's flags and routes each holder button's clicks to the fragment with that button's
 * tab. It adds each configured tab, then calls showLoading(false) and passes the controller's
 * current search back to updateSearch.
 */
package app.catalog.ui

import android.view.View
import android.view.ViewGroup
import app.settings.CatalogTabsController
import com.talrerel.osmose.android.activities.fragments.catalog.MultiCatalogFragment
import com.talrerel.osmose.android.activities.fragments.catalog.MultiCatalogFragment.Companion.showLoading
import com.talrerel.osmose.android.duvivier.R

class MultiCatalogControllerSetup
    constructor(
        private val view: View,
        private val fragment: MultiCatalogFragment,
    ) : (CatalogTopNavigationHolder, CatalogTabsController) -> Unit {
        override fun invoke(
            holder: CatalogTopNavigationHolder,
            controller: CatalogTabsController,
        ) {
            // size the navigation content depending on the current state
            view.layoutParams.width =
                if (controller.showNavigation) {
                    // With navigation hidden, the width is the visualization_catalog_width
                    // dimension in pixels. With navigation shown, the view fills its parent.
                    ViewGroup.LayoutParams.MATCH_PARENT
                } else {
                    holder.resources.getDimensionPixelOffset(
                        R.dimen.visualization_catalog_width,
                    )
                }
            view.layoutParams.height =
                if (controller.showBackButton) {
                    // Height depends on showBackButton, not showNavigation: true fills the parent
                    // and false wraps the content.
                    ViewGroup.LayoutParams.MATCH_PARENT
                } else {
                    ViewGroup.LayoutParams.WRAP_CONTENT
                }

            // configure clicks
            holder.buttons.forEach { (tab, button) ->
                button.setOnClickListener { fragment.onClick(tab) }
            }

            // configure tab navigation
            controller.tabs.forEach { config -> fragment.addTab(config) }
            fragment.showLoading(false)
            controller.updateSearch(controller.search)
        }
    }
