/*
 * Shows the home slides in a paged adapter and keeps that adapter's slide list in step with the
 * slides bound in the HomeController. The fragment fetches the controller from the host activity
 * in onAttach, registers for point-of-interest changes and replays the current selection. It
 * builds the adapter in onCreate and reconciles the slides on every onStart. Work that needs the
 * view is deferred through runWhenViewReady, viewReadyQueue or whenViewAttached. The controller is
 * null before onAttach and after onDetach, so the many !! uses assume the fragment is attached.
 */
package com.talrerel.osmose.android.activities.fragments.home

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.core.filter.AnimateSwitchAction
import app.core.filter.AnimatedHomeViewAlt
import app.core.filter.ClearHomeViewLambda
import app.core.filter.FocusMode
import app.core.filter.HomeAfterLayoutAction
import app.core.filter.HomeBackgroundVisibilityLambda
import app.core.filter.HomeCategory
import app.core.filter.HomeFurnitureAction
import app.core.filter.HomePageView
import app.core.filter.HomeSlideSelectorLambda
import app.core.filter.HomeSlidesLoader
import app.core.filter.HomeSlidesPageRestorer
import app.core.filter.HomeSlidesPageSelector
import app.core.filter.HomeStateSaver
import app.core.filter.HomeVideoOrCatalogHandler
import app.core.filter.HomeViewBinder
import app.core.filter.LoadingViewState
import app.core.filter.ScrollHomeToFirstLambda

import com.talrerel.osmose.android.activities.BaseActivity
import com.talrerel.osmose.android.activities.fragments.BaseFragment
import com.talrerel.osmose.android.adapters.HomeSlidesAdapter
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.core.model.objects.server.Furniture
import com.talrerel.osmose.core.model.objects.server.PhotoPointOfInformation

import app.presentation.state.CatalogArgs
import app.settings.HomeController
import app.ui.FragmentHost
import app.presentation.state.ScreenView
import app.catalog.items.CatalogItemData as CatalogEntry
import app.catalog.items.CatalogItemListener
import app.catalog.items.FurnitureCatalogItem
import app.android.base.ConfiguratorScreen
import app.android.util.CollectionUtils

class HomeFragment :
    BaseFragment<HomePageView>(),
    ScreenView,
    CatalogItemListener {
    internal var adapter: HomeSlidesAdapter? = null
    internal var furniture: Furniture? = null
    internal var controller: HomeController? = null

    /**
     * Asks the controller to show the slide at this adapter position in SILENT focus mode; the
     * position must lie within adapter.slides, and nothing happens before onCreate has built the
     * adapter.
     */
    internal fun openSlide(position: Int) {
        if (adapter != null) {
            controller?.updateSlide(this, adapter!!.slides[position], FocusMode.SILENT)
        }
    }

    /**
     * A page is picked only on a fresh start; when restoring from a bundle nothing is queued here.
     */
    internal fun selectInitialPage(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            runWhenViewReady(HomeSlideSelectorLambda(this))
        }
    }

    internal fun restorePage() {
        runWhenViewReady(HomeSlidesPageRestorer(this))
    }

    internal fun isKeyHandled(key: Any): Boolean = false

    /**
     * The first lambda supplies the fallback value, false, which the scroll action receives as
     * default inside the animated switch.
     */
    internal fun scrollToFirst(): Boolean =
        awaitValue({ false }) { default ->
            AnimateSwitchAction(this@HomeFragment)(this) {
                ScrollHomeToFirstLambda(this@HomeFragment)(this, default) as Boolean
            }
        }

    /**
     * Reports a loaded page as soon as the adapter holds at least one slide; otherwise it defers
     * to the base class answer.
     */
    override val hasLoadedPage: Boolean
        get() =
            awaitValue({ super.hasLoadedPage }) { default ->
                if (adapter!!.itemCount > 0) true else default()
            }

    override fun onKeyPressed(key: String): Boolean =
        awaitValue(
            { super.onKeyPressed(key) },
            HomeVideoOrCatalogHandler(this, key),
        )

    override fun showPriceFilter(type: FocusMode) {
        viewReadyQueue.enqueue(HomeSlidesPageSelector(type, this))
    }

    /**
     * Reconciles the adapter slides with the controller bindings without rebuilding the list.
     * Example: adapter [A, B, C] and bindings [B, D] give [B] after removal, then [B, D] after
     * appending, then sorted.
     */
    override fun showSearch() {
        val slidesAdapter = adapter!!
        val slides = controller!!.bindings.slides
        slidesAdapter.slides.apply {
            // The loop walks backwards so each removeAt shifts only indices already visited.
            var i = size - 1
            while (i >= 0) {
                if (slides.indexOf(this[i]) < 0) {
                    removeAt(i)
                }
                i -= 1
            }
        }

        // Each slide is checked against the growing adapter list, so a slide listed twice in the
        // bindings is added once.
        slides.forEach { s -> if (slidesAdapter.slides.indexOf(s) < 0) slidesAdapter.slides.add(s) }

        CollectionUtils.sort(slidesAdapter.slides)
        // Clearing the cache stops a cached page fragment from being reused for a position whose
        // slide may have changed after the sort.
        slidesAdapter.fragmentCache.clear()
        slidesAdapter.notifyDataSetChanged()

        // An empty list shows the background; otherwise the background is hidden and the furniture
        // action is queued.
        if (adapter!!.itemCount <= 0) {
            runWhenViewReady(HomeBackgroundVisibilityLambda(true))
        } else {
            runWhenViewReady(HomeBackgroundVisibilityLambda(false))
            viewReadyQueue.enqueue(HomeFurnitureAction(this))
        }
    }

    override fun hideSearch() {
        scrollToFirst()
    }

    /**
     * For a chosen point, the current furniture is dropped and only that point's furniture id is
     * loaded under the FURNITURE category; a null point runs the alternate animated view instead.
     */
    override fun onPhotoPointSelected(information: PhotoPointOfInformation?) {
        if (information != null) {
            furniture = null

            val furnitureIds = ArrayList<Long>()
            furnitureIds.add(information.furnitureId.toLong())
            subscriptions.load(
                HomeCategory.FURNITURE,
                HomeSlidesLoader(furnitureIds, this, information),
            )
        } else {
            runWhenViewReady(AnimatedHomeViewAlt.instance)
        }
    }

    override fun showScreenLoading() {
        viewReadyQueue.enqueue(ClearHomeViewLambda)
    }

    override fun onCatalogRefreshed() {
        controller!!.setSelectedPoi(null, null)
    }

    /**
     * The host must be a BaseActivity whose HOME component is a HomeController, or the cast fails.
     * Replaying selectedPoi right away shows a point that was chosen before this fragment
     * attached.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        controller =
            ((host!! as BaseActivity).getComponent(CatalogArgs.HOME) as HomeController).apply {
                attach(this@HomeFragment)
            }
        controller!!.let {
            it.poiListeners.add(this)
            onPhotoPointSelected(it.selectedPoi)
        }
    }

    /**
     * The key must match the one written in onSaveInstanceState. From TIRAMISU onward the typed
     * getSerializable overload is used; older releases cast the untyped result.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            furniture =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.getSerializable("CURRENT_FURNITURE_TAG", Furniture::class.java)
                } else {
                    it.getSerializable("CURRENT_FURNITURE_TAG") as Furniture?
                }
        }
        // The adapter is created here, before onCreateView, and uses the child fragment manager so
        // the pages belong to this fragment.
        val slidesAdapter = HomeSlidesAdapter(childFragmentManager, lifecycle)
        adapter = slidesAdapter
        if (!isLandscape()) {
            resources.getBoolean(R.bool.home_always_use_horizontal_scroll)
        }
        slidesAdapter.notifyDataSetChanged()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view: View = inflater.inflate(R.layout.fragment_home, container, false)
        bindViews(view, savedInstanceState)
        runWhenViewReady(HomeViewBinder(this))
        whenViewAttached(HomeAfterLayoutAction(this, savedInstanceState))
        return view
    }

    /**
     * Unregisters from both listener lists and drops the controller, so later !! accesses fail
     * until the next attach.
     */
    override fun onDetach() {
        controller?.let {
            it.listeners.remove(this)
            it.poiListeners.remove(this)
            controller!!.poiListeners.remove(this)
        }
        controller = null
        super.onDetach()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The key is written only when furniture is set, so a missing key restores furniture as
        // null.
        furniture?.let { outState.putSerializable("CURRENT_FURNITURE_TAG", it) }
        runWhenViewReady(HomeStateSaver(outState))
    }

    override fun onStart() {
        super.onStart()
        // The slides are reconciled on every start, which picks up binding changes made while the
        // fragment was stopped.
        showSearch()
    }

    /**
     * Catalog entries are assumed to be FurnitureCatalogItem; any other type throws
     * ClassCastException.
     */
    override fun onItemDetailsRequested(item: CatalogEntry) {
        controller!!.goToDatasheet((item as FurnitureCatalogItem).furniture)
    }

    override fun onItemSelected(item: CatalogEntry) {
        controller!!.goToCatalog((item as FurnitureCatalogItem).furniture)
    }

    override fun onFirstStart() {
        controller!!.removeStaleVideo()
    }

    /**
     * The vertical layout flag is true only in portrait when the home_always_use_horizontal_scroll
     * resource is false.
     */
    override fun createView(root: View): ConfiguratorScreen =
        HomePageView(
            root,
            !isLandscape() && !resources.getBoolean(R.bool.home_always_use_horizontal_scroll),
            this,
        )

    /** The view states the screen is told to show. */
    @JvmField
    val viewStates = ViewStates()

    inner class ViewStates {
        // The given state is ignored, and every emit queues the same loading-screen clear.
        fun emit(state: LoadingViewState) = showScreenLoading()
    }

    /**
     * These static helpers let Java callers read and set the fragment's internal fields and queue
     * the furniture action.
     */
    companion object {
        @JvmStatic
        fun setFurniture(fragment: HomeFragment, furniture: Furniture?) {
            fragment.furniture = furniture
        }

        @JvmStatic
        fun getController(fragment: HomeFragment): HomeController? = fragment.controller

        @JvmStatic
        fun getBaseActivity(fragment: HomeFragment): FragmentHost? = fragment.host

        /** Once the point's furniture load ends, shows its furniture, or clears the point when none came. */
        @JvmStatic
        fun refreshContent(fragment: HomeFragment) = fragment.viewReadyQueue.enqueue(HomeFurnitureAction(fragment))
    }
}
