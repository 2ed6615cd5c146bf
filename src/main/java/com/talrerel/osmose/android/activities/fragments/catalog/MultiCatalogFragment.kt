/*
 * Hosts the tabbed catalog screen and links it to a CatalogTabsController. onAttach looks the
 * controller up from the host activity, using targetedController as the key, and registers this
 * fragment with it. onDetach unregisters the fragment and clears the field, so the controller is
 * non-null only while the fragment is attached. View creation inflates the layout, binds views,
 * and attaches a callback that wraps the controller setup for the inflated view. The companion's
 * extension helpers run controller blocks only when a controller is present, so calls made after
 * detach do nothing.
 */
package com.talrerel.osmose.android.activities.fragments.catalog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.android.base.ConfiguratorScreen
import app.catalog.CatalogTab
import app.catalog.CatalogTabListener
import com.talrerel.osmose.android.activities.BaseActivity
import com.talrerel.osmose.android.activities.fragments.BaseFragment
import com.talrerel.osmose.android.duvivier.R
import app.settings.CatalogTabsController
import app.catalog.ui.CatalogTopNavigationHolder
import app.catalog.ui.MultiCatalogControllerCallback
import app.catalog.ui.MultiCatalogControllerSetup
import app.catalog.ui.MultiCatalogListenerRegistrar
import app.catalog.ui.MultiCatalogListenerRemover
import app.catalog.ui.MultiCatalogControllerCallback as MultiCatalogLoadingUpdater
import app.catalog.ui.MultiCatalogTabSelector
import app.catalog.ui.MultiCatalogFragmentFactory
import app.catalog.ui.UiThreadViewUpdater
import app.presentation.state.CatalogArgs
import com.talrerel.osmose.android.runtimeObjects.navigation.catalog.CatalogItem
import events.CatalogSearchEvent

/**
 * Manage a multi-catalog view.
 */
class MultiCatalogFragment :
    BaseFragment<CatalogTopNavigationHolder>(),
    CatalogTabListener {
    var controller: CatalogTabsController? = null
    var shouldAutoSelect = true

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a BaseActivity and targetedController must be non-null; otherwise the
        // cast or the !! throws during attach.
        controller = (host!! as BaseActivity).getComponent(targetedController!!) as CatalogTabsController
        controller?.run(MultiCatalogListenerRegistrar(this))
    }

    override fun createViewHolder(root: View): ConfiguratorScreen =
        CatalogTopNavigationHolder(root, controller?.bottomDisplay ?: false)

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_multi_catalog, container, false)!!
            .apply {
                bindViews(this, savedInstanceState)

                // The setup receives both the inflated root and this fragment, so it can reach
                // views and controller together.
                viewHolder withScreen
                    MultiCatalogControllerCallback(this@MultiCatalogFragment, MultiCatalogControllerSetup(this, this@MultiCatalogFragment))
            }
    }

    /** A tab button selects its tab; the controller tells every listener to show it. */
    fun onClick(tab: CatalogTab) = runWithController { currentTab = tab }

    /** Shows the button of an available tab. */
    fun addTab(tab: CatalogTab) = updateView { it.buttons[tab]?.visibility = View.VISIBLE }

    /** The top bar shows the search when the catalog search is shown in this screen. */
    fun applyEvent(event: CatalogSearchEvent) = runWhenActive(UiThreadViewUpdater(event.searchVisible, event.search))

    override fun onDetach() {
        // The listener is removed before the field is nulled; clearing the field first would skip
        // the removal.
        controller?.run(MultiCatalogListenerRemover(this))
        controller = null

        super.onDetach()
    }

    companion object {
        /**
         * Despite its name, this simply delegates to runWithController and runs the block on the
         * calling thread.
         */
        inline fun MultiCatalogFragment.runOnMain(block: CatalogTabsController.() -> Unit) =
            runWithController(block)

        inline fun MultiCatalogFragment.runWithController(block: CatalogTabsController.() -> Unit) {
            // Reading the mutable property into a local lets Kotlin smart-cast it, and the block
            // keeps one controller even if onDetach clears the field meanwhile.
            val currentController = controller
            if (currentController != null) {
                block(currentController)
            }
        }

        /**
         * Each of the three catalog items is optional and defaults to null.
         */
        fun newInstance(
            targetController: CatalogArgs,
            catalogItem: CatalogItem? = null,
            collectionItem: CatalogItem? = null,
            bookmarksItem: CatalogItem? = null,
        ) = MultiCatalogFragmentFactory.newInstance(targetController, catalogItem, collectionItem, bookmarksItem)

        fun MultiCatalogFragment.showLoading(resetTab: Boolean) {
            // resetTab is passed to the tab selector, which the loading callback wraps; the work
            // runs only while the fragment is active.
            runWhenActive(MultiCatalogLoadingUpdater(this, MultiCatalogTabSelector(this, resetTab)))
        }

        /**
         * This extension property reads and writes shouldAutoSelect directly.
         */
        var MultiCatalogFragment.isAutoSelect: Boolean
            get() = shouldAutoSelect
            set(value) {
                shouldAutoSelect = value
            }

        /**
         * Throws when targetedController is null.
         */
        inline val MultiCatalogFragment.settings
            get() = targetedController!!
    }
}
