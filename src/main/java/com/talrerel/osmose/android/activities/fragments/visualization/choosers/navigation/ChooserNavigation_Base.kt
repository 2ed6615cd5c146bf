/*
 * Fragment that roots a chooser's navigation. On attach it fetches the ChooserController
 * registered under its key in the host BaseActivity, asks the controller to navigate into the
 * subclass's container through the child fragment manager, and listens to both the controller and
 * the primary model. onCreate builds the search adapter from that controller, so attach must come
 * before create; onDetach unregisters both listeners and drops the controller. Most view work is
 * queued through runWhenViewReady as helper objects built on this fragment. Subclasses give the
 * container id, targeted section and springboard flag, and must override content while content
 * management stays enabled, since the default getter throws.
 */
package com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.chooser.ChooserContentUpdater
import app.core.ToolboxSection as Section
import app.chooser2.VisualizationPresenter
import app.core.ServiceLocator
import app.chooser3.ChooserNavigationContentHolder
import app.chooser3.SearchButtonsBinder
import app.chooser3.SearchPanelToggle
import app.chooser3.SearchRecyclerSetup
import app.chooser3.SearchResultsRefresher
import app.chooser3.ChooserStateSupplier as SelectedItemCheck
import app.chooser3.SearchBackHandler as SelectedItemFallback
import app.db2.DataLayer
import app.errors.UnexpectedCallException
import app.filter.DisplayFilter
import app.fragments.bindings.NavigationMode
import app.launch.Direction
import app.settings.ChooserController as DefaultChooserController
import app.android.base.ConfiguratorScreen as FragmentViewHolder
import com.talrerel.osmose.android.activities.BaseActivity
import com.talrerel.osmose.android.activities.fragments.BaseFragment
import com.talrerel.osmose.android.activities.fragments.visualization.choosers.Chooser_Container
import com.talrerel.osmose.android.adapters.SearchShadeAdapter
import com.talrerel.osmose.android.duvivier.R
import app.presentation.state.CatalogArgs
import app.settings.ChooserController
import app.presentation.state.ChooserControllerHost
import app.presentation.state.ItemPresenter
import app.presentation.state.SectionsView

/**
 * Root of chooser navigation.
 *
 * Content with this fragment depends on the controller with [controllerInstanceKey].
 */
abstract class ChooserNavigation_Base(protected val controllerInstanceKey: CatalogArgs) : BaseFragment<ChooserNavigationContentHolder>(), ChooserControllerHost, ItemPresenter {

    /**
     * Set in onAttach and cleared in onDetach; members that use !! on it throw when called while
     * the fragment is detached.
     */
    private var chooserController: ChooserController? = null

    internal var adapter: SearchShadeAdapter? = null
    /**
     * Throws if read while detached, because the controller is null then.
     */
    val chooserState get() = chooserController!!.chooserData

    private var firstAttach = true

    abstract val containerViewId: Int
    open val isManageContentEnabled = true
    open val content: DisplayFilter
        get() = throw UnexpectedCallException("Manage content is set to $isManageContentEnabled. If true, this must be overriden")
    abstract fun getTargetedSection(): Long
    abstract val isSpringboardEnabled: Boolean

    /**
     * Hands a check and a fallback, each built on this fragment, to awaitValue; final, so
     * subclasses cannot replace it.
     */
    final override fun isSelectedItem(): Boolean = awaitValue(
        SelectedItemCheck(this),
        SelectedItemFallback(this),
    )

    /**
     * Throws if newItem is not a DisplayFilter or if the parent fragment is not a
     * Chooser_Container. Does nothing when there is no parent fragment or no controller.
     */
    override fun bindItem(newItem: Any, direction: Direction?) {
        val highlightedItem = newItem as DisplayFilter
        val chooserContainer = parentFragment as Chooser_Container?
        if (chooserContainer != null) {
            chooserController?.let {
                // The update is queued on the container's view readiness, not on this fragment's.
                chooserContainer.runWhenViewReady(
                    ChooserContentUpdater(
                        chooserContainer = chooserContainer,
                        holder = this,
                        chooserController = it,
                        highlightedItem = highlightedItem,
                    ),
                )
            }
        }
    }

    final override fun onAttach(context: Context) {
        super.onAttach(context)

        // Paired with removeListener in onDetach.
        ServiceLocator.getPrimaryModel().apply {
            addListener(this@ChooserNavigation_Base)
        }

        // The host activity must return a DefaultChooserController for this key; otherwise the
        // cast throws.
        chooserController = (host!! as BaseActivity).getComponent(controllerInstanceKey) as ChooserController
        // Navigation uses the child fragment manager, so the chooser content becomes a child of
        // this fragment inside containerViewId.
        chooserController!!.navigateTo(
            containerViewId,
            NavigationMode.NORMAL,
            childFragmentManager,
        )
        firstAttach = false
        // Added after navigation; removed again in onDetach.
        chooserController!!.addListener(this)
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Relies on onAttach having set the controller; the !! throws otherwise.
        adapter = SearchShadeAdapter(this, chooserController!!)
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Clears the controller's loading flag each time the view is built.
        chooserController!!.chooserData.isLoading = false

        val uiRoot = inflater.inflate(R.layout.fragment_part_chooser_navigation, container, false)
        bindViews(uiRoot, savedInstanceState)

        // Recycler setup is queued until the view holder exists.
        runWhenViewReady(SearchRecyclerSetup(this))
        return uiRoot
    }

    /**
     * Both listeners are removed before the controller reference is dropped, so neither source
     * keeps this detached fragment registered.
     */
    final override fun onDetach() {
        ServiceLocator.getPrimaryModel().removeListener(this)
        chooserController?.removeListener(this)
        chooserController = null
        super.onDetach()
    }

    // Refresh: the controller's results are in, the navigation shows its section
    final override fun refresh() = runWhenViewReady(SearchResultsRefresher(this))

    /** The back stack is kept while this navigation is attached. */
    override fun isEnabled(): Boolean = isAdded

    /**
     * Beyond the base call, this does nothing when detached or when the chooser already has
     * results. Otherwise PART_CHOOSER_SELECTION among the sections makes the controller refresh
     * its items, and when shouldRefresh accepts PRICE_CONFIGURABLE, the prices of the selected
     * items are refreshed (if any are selected) and every pending section view is told to show its
     * empty state.
     */
    final override fun addFilters(vararg refreshables: Section) {
        super.addFilters(*refreshables)
        // The local copy gives a non-null controller for the rest of the method.
        val chooserController = this.chooserController ?: return
        if (!chooserState.hasResults) {
            if (refreshables.isNotEmpty() && refreshables.contains(Section.PART_CHOOSER_SELECTION)) {
                chooserController.refreshItems()
            }
            if (BaseActivity.shouldRefresh(Section.PRICE_CONFIGURABLE, refreshables = *refreshables)) {
                if (chooserController.chooserData.selectedItems
                        .isNotEmpty()
                ) {
                    // DataLayer.getInstance() is asserted non-null here.
                    DataLayer.getInstance()!!.optionData.refreshPrices(chooserController.chooserData.selectedItems)
                }
                chooserController.listeners.pendingTasks.forEach { listener: SectionsView -> listener.showEmpty() }
            }
        }
    }

    final override fun isLocked(): Boolean = false

    override fun createViewHolder(root: View): FragmentViewHolder = ChooserNavigationContentHolder(this, root)

    /**
     * These instance forms forward to the companion helpers of the same name, with this fragment
     * as receiver.
     */
    fun refreshChooser(refreshContent: Boolean, forceReload: Boolean) = refreshChooser(this, refreshContent, forceReload)

    fun updateFlag(flag: Boolean) = updateFlag(this, flag)

    fun handleRefresh(callback: (ChooserNavigationContentHolder) -> Unit) = handleRefresh(this, callback)

    /** The shade search the adapter shows; null clears its results. */
    fun setResults(results: com.talrerel.osmose.core.model.objects.runtime.search.shades.ShadeSearch?) {
        // A null search also posts an empty list, so the old results disappear; a non-null search
        // only replaces the adapter's search and posts nothing here.
        adapter?.shadeSearch = results
        if (results == null) adapter?.postItems(emptyList())
    }

    /**
     * Always false, because the companion helper returns false for every fragment.
     */
    val isPending: Boolean
        get() = isPending(this)

    companion object {

        // Queues a SearchPanelToggle carrying both flags until the view is ready.
        @JvmStatic
        fun refreshChooser(
            backHandler: ChooserNavigation_Base,
            refreshContent: Boolean,
            forceReload: Boolean,
        ) = backHandler.runWhenViewReady(
            SearchPanelToggle(refreshContent, backHandler, forceReload),
        )

        // Returns null when the fragment is detached.
        fun getController(backHandler: ChooserNavigation_Base) = backHandler.chooserController

        @JvmStatic
        fun getAdapter(backHandler: ChooserNavigation_Base) = backHandler.adapter

        // Queues a SearchButtonsBinder carrying the flag until the view is ready.
        fun updateFlag(backHandler: ChooserNavigation_Base, flag: Boolean) =
            backHandler.runWhenViewReady(SearchButtonsBinder(backHandler, flag))

        // The callback receives the content holder through whenViewAttached.
        fun handleRefresh(s: ChooserNavigation_Base, callback: (ChooserNavigationContentHolder) -> Unit) =
            s.whenViewAttached(callback)

        fun isPending(s: ChooserNavigation_Base) = false
    }
}
