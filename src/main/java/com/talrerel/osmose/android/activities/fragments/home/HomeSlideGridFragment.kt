/*
 * Shows the controller's slides as a single-selection grid whose selection mirrors the
 * controller's selected slide. The controller comes from the host in onAttach. onCreate builds the
 * grid adapter and its SelectionActionMode and subscribes to the adapter's state. Every onStart
 * posts the items and then syncs the selection, and adapter state changes resync it only while the
 * fragment is resumed. The loading, hideSearch and point-of-interest callbacks do nothing here.
 */
package com.talrerel.osmose.android.activities.fragments.home

import adapteritems.ListItem
import app.recycler.SelectionActionMode
import app.recycler.SelectionMode
import app.recycler.StateListener

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.talrerel.osmose.android.activities.BaseActivity
import com.talrerel.osmose.android.activities.fragments.BaseFragment
import com.talrerel.osmose.android.adapters.HomeSlideGridAdapter
import com.talrerel.osmose.android.adapters.HomeSlideItem
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.core.model.objects.server.PhotoPointOfInformation

import app.presentation.state.CatalogArgs
import app.settings.HomeController
import app.presentation.state.ScreenView
import app.android.base.ConfiguratorScreen
import app.core.filter.FocusMode
import app.core.filter.HomeSlideGridConfigurer
import app.core.filter.SecondaryHomepageHolder
import events.EventListener

class HomeSlideGridFragment :
    BaseFragment<SecondaryHomepageHolder>(),
    ScreenView,
    EventListener,
    StateListener {
    @JvmField
    internal var gridAdapter: HomeSlideGridAdapter? = null
    @JvmField
    internal var controller: HomeController? = null
    @JvmField
    internal var selectionManager: SelectionActionMode? = null

    override fun showScreenLoading() {}

    override fun hideSearch() {}

    override fun onPhotoPointSelected(information: PhotoPointOfInformation?) {}

    /**
     * Builds one item per bound slide, plus one padding item when there is at least one slide and
     * the HOME_SLIDES_PADDING_TAG argument is positive. Example: three slides with padding 2 post
     * four items, the last built from the padding value.
     */
    override fun showSearch() {
        val adapterItems = ArrayList<ListItem>()
        for (slide in controller!!.bindings.slides) {
            adapterItems.add(HomeSlideItem(gridAdapter!!, slide))
        }
        if (!adapterItems.isEmpty() && arguments != null) {
            val padding = arguments!!.getInt("HOME_SLIDES_PADDING_TAG", 0)
            if (padding > 0) {
                adapterItems.add(HomeSlideItem(gridAdapter!!, padding))
            }
        }
        gridAdapter!!.postItems(adapterItems)
        showPriceFilter(FocusMode.SILENT)
    }

    /**
     * With no selected slide the action mode is finished; otherwise a fresh item wrapping the
     * slide is passed to the selection manager to select.
     */
    override fun showPriceFilter(type: FocusMode) {
        when (val slide = controller!!.bindings.selectedSlide) {
            null -> selectionManager!!.finishActionMode()
            else -> selectionManager!!.handleItemSelect(HomeSlideItem(gridAdapter!!, slide))
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        controller =
            ((host!! as BaseActivity).getComponent(CatalogArgs.HOME) as HomeController).apply {
                attach(this@HomeSlideGridFragment)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering as a listener routes adapter state changes to onStateChanged, which relies
        // on selectionManager built just below.
        val slideAdapter = HomeSlideGridAdapter(this)
        gridAdapter = slideAdapter
        slideAdapter.listeners.add(this)
        selectionManager = SelectionActionMode(gridAdapter!!, SelectionMode.SINGLE_SELECTION)
    }

    override fun onStateChanged() {
        // Changes arriving while the fragment is not resumed are ignored; onStart resyncs through
        // showSearch.
        if (this@HomeSlideGridFragment.isResumed) {
            showPriceFilter(FocusMode.SILENT)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflateView(
            inflater,
            container,
            savedInstanceState,
            R.layout.fragment_home_slides_grid,
        )
        runWhenViewReady(HomeSlideGridConfigurer(this))
        return view
    }

    /**
     * Unregisters from both controller lists and drops the reference, so the !! calls need a fresh
     * attach.
     */
    override fun onDetach() {
        controller?.let {
            it.listeners.remove(this)
            it.poiListeners.remove(this)
        }
        controller = null
        super.onDetach()
    }

    override fun onStart() {
        super.onStart()
        showSearch()
    }

    override fun createView(root: View): ConfiguratorScreen =
        SecondaryHomepageHolder(root)

    companion object
}
