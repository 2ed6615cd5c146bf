/*
 * Hosts a catalog page that gets a CatalogController from the activity in onAttach, registers with
 * it as a listener and asks it to navigate into a child container. The current item is the top of
 * the controller's back stack, or the base item read lazily from the fragment when there is no
 * top. The title text is chosen from that item's display mode. Items arriving through bindItem or
 * accept become view work queued with runWhenViewReady, and bindItem also picks the action bar
 * behavior. onAttach must run before onCreateView, which dereferences the controller; onDetach
 * unregisters and then clears both references.
 */
package com.talrerel.osmose.android.activities.fragments.catalog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.catalog.ui.CatalogBackHandler
import app.catalog.ui.CatalogFirstItemLookup
import app.catalog.ui.CatalogHolder
import app.catalog.ui.CatalogItemsArgumentReader
import app.catalog.ui.CatalogNavigationButtons
import catalogui.CatalogRefreshAction
import app.catalog.ui.CatalogSearchPerformer
import app.catalog.ui.CatalogSearchToggle
import app.catalog.ui.CatalogViewConfigurer
import app.catalog.ui.FalseSupplier
import app.catalog.ui.FurnitureSearchFieldsAdapter
import com.bumptech.glide.DataHelpers
import com.talrerel.osmose.android.activities.BaseActivity
import com.talrerel.osmose.android.activities.fragments.BaseFragment
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.runtimeObjects.navigation.catalog.CatalogItem
import app.catalog.ui.CatalogFragmentFactory
import app.presentation.state.CatalogArgs
import app.settings.CatalogController
import app.catalog.CatalogListener as CatalogPage
import app.catalog.CatalogTabsHost
import controllers.HelpProvider
import app.catalog.ToolbarMode
import app.listing.CatalogItemKind
import app.listing.CatalogListType
import app.presentation.state.ItemPresenter
import app.presentation.state.ValueReceiver
import app.android.base.ConfiguratorScreen
import app.android.base.ShowcaseProvider
import app.ui2.NavigationSource
import app.launch.Direction as AdapterState
import app.launch.ViewUtils
import com.talrerel.osmose.android.activities.fragments.controller

class CatalogFragment :
    BaseFragment<CatalogHolder>(),
    ItemPresenter,
    ValueReceiver<Any>,
    HelpProvider,
    CatalogPage {

    /**
     * Both lazies are evaluated on first access, such as the reload check in onAttach or
     * getCurrentItem, not when the fragment is constructed.
     */
    private val baseCatalogItem by lazy(CatalogFirstItemLookup(this))
    private val currentItems by lazy(CatalogItemsArgumentReader(this))

    /** The item the page shows now. */
    val catalogItem: CatalogItem get() = getCurrentItem(this)

    /**
     * Set from the arguments in onAttach and returned by isEnabled. It is false when there are no
     * arguments or when the back stack's first item differs from the base item.
     */
    private var reloadState: Boolean = false

    override fun isEnabled(): Boolean = reloadState

    private var catalogController: CatalogController? = null
    private var settings: CatalogTabsHost? = null

    /**
     * Only the two catalog screen ids are handled, and any other id returns false without showing
     * anything. The matched id is passed on as the showcase id, together with the help text picked
     * below.
     */
    override fun showHelp(screenId: String): Boolean {
        val constId = when (screenId) {
            "CATALOG_SCREEN_CATEGORY_ID" -> "CATALOG_SCREEN_CATEGORY_ID"
            "CATALOG_SCREEN_FURNITURES_ID" -> "CATALOG_SCREEN_FURNITURES_ID"
            else -> null
        }

        if (constId == null) {
            return false
        }

        val res = if ("CATALOG_SCREEN_CATEGORY_ID" == constId) {
            R.string.sentence_help_catalog
        } else {
            R.string.sentence_help_category
        }

        ShowcaseProvider.show(
            requireActivity(),
            R.layout.showcase_catalog,
            R.string.catalog,
            res, constId,
        )

        return true
    }

    /**
     * When the tabs host has bottomDisplay set, every item gets the add-furniture title. Otherwise
     * the text depends on the item's display mode. The loading flag only matters for DATASHEET
     * items without a label.
     */
    fun getTitle(item: CatalogItem, loading: Boolean = false): String {
        val s = settings
        if (s != null && s.bottomDisplay) {
            return app.merged.TextHelpers.stringOfFragment(this, R.string.add_furniture)
        }

        val category = item.category
        val catalog = item.catalog

        return when (item.displayMode) {
            // The main-categories item shows the catalogs string. Other items use the category's
            // title, or the catalog's when there is no category; in that last case the catalog
            // must be non-null.
            CatalogListType.DIRECT_CHILDREN, CatalogListType.SPRINGBOARD ->
                if (item.itemType === CatalogItemKind.MAIN_CATEGORIES) {
                    getString(R.string.catalogs)
                } else if (category != null) {
                    DataHelpers.displayTitle(requireContext(), category.name, category.shortName)
                } else {
                    DataHelpers.displayTitle(requireContext(), catalog!!.name, catalog.shortName)
                }

            CatalogListType.ALL_CHILDREN ->
                app.merged.TextHelpers.stringOfFragment(this, R.string.all)

            CatalogListType.BOOKMARKS ->
                app.merged.TextHelpers.stringOfFragment(this, R.string.favorite)

            CatalogListType.SEARCH_RESULTS,
            CatalogListType.CATALOGS,
            ->
                app.merged.TextHelpers.stringOfFragment(this, R.string.catalogs)

            // A collection with a non-empty name supplies the title. A null collection or an empty
            // name falls back to the catalog, which must then be non-null.
            CatalogListType.COLLECTION_FOR_REPLACEMENT, CatalogListType.COLLECTION ->
                if ((item.collection?.name() ?: "").isNotEmpty()) {
                    DataHelpers.displayTitle(requireContext(), item.collection!!.name(), null)
                } else {
                    DataHelpers.displayTitle(requireContext(), catalog!!.name, catalog.shortName)
                }

            CatalogListType.CONTACT_FORM ->
                category?.name ?: app.merged.TextHelpers.stringOfFragment(this, R.string.back)

            // An explicit label always wins. For example, with no label, loading false and no
            // configuration, the title is "...".
            CatalogListType.DATASHEET ->
                item.label ?: if (loading) {
                    ""
                } else {
                    val configuration = item.configuration
                    if (configuration != null) {
                        DataHelpers.displayTitle(requireContext(), configuration.furniture().name(), null)
                    } else {
                        "..."
                    }
                }

            CatalogListType.PARAMETRIC_DIMENSIONS,
            CatalogListType.PARAMETRIC_DIMENSIONS_OPTISSIME,
            -> app.merged.TextHelpers.capitalizeFirst(getString(R.string.dimensions))

            CatalogListType.PARAMETRIC_ITEM_COUNT,
            CatalogListType.PARAMETRIC_ITEM_COUNT_OPTISSIME,
            ->
                getString(R.string.doors_count)

            CatalogListType.CATALOGS_FOR_SEARCH ->
                getString(R.string.search)
        }
    }

    /**
     * Returns early, with no view changes, when there is no controller or back stack. The search
     * toggle and keyboard hiding happen before updateFragments, so they still take effect when it
     * returns false and the action bar is left untouched.
     */
    override fun bindItem(item: Any, state: AdapterState?) {
        val newItem = item as CatalogItem
        val controller = catalogController ?: return
        val navigation = controller.catalogData.backStack ?: return
        val mode = newItem.displayMode
        runWhenViewReady(CatalogSearchToggle(this, mode == CatalogListType.SEARCH_RESULTS))
        ViewUtils.hideKeyboard(requireActivity().currentFocus)
        if (!controller.updateFragments()) {
            return
        }
        // The drawer button is used only in fullscreen toolbar mode, with only the root on the
        // stack and a mode other than DATASHEET; every other case uses BACK.
        val source =
            if (controller.toolbarMode == ToolbarMode.FULLSCREEN && navigation.isRootOnly &&
                mode !== CatalogListType.DATASHEET
            ) {
                NavigationSource.DRAWER
            } else {
                null
            }
        setActionBarBehavior(source ?: NavigationSource.BACK)
    }

    /**
     * t must be a CatalogItem; any other type throws ClassCastException.
     */
    override fun accept(t: Any) {
        runWhenViewReady(CatalogNavigationButtons(this, t as CatalogItem))
    }

    /**
     * Resolves the controller from the hosting BaseActivity using targetedController, and both
     * must be non-null here. The fragment registers as a listener before navigating, and onDetach
     * removes that registration.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val catalog = (controller!! as BaseActivity).getComponent(targetedController!!) as CatalogController
        catalogController = catalog
        settings = catalog.multiCatalogController

        catalogController!!.addListener(this)
        arguments?.let {
            reloadState = it.getBoolean("RELOAD_STATE_KEY", false)
            if (reloadState) {
                // A null or empty back stack leaves reloadState true. Only a first item that
                // differs from the base item clears it.
                val item = catalogController!!.catalogData.backStack
                    ?.items
                    ?.firstOrNull()

                // The state is only reloaded while the stack still starts at this fragment's base item
                if (item != null && item != baseCatalogItem) {
                    reloadState = false
                }
            }

            // Navigation happens only when arguments exist. Without them the fragment just stays
            // registered as a listener, and reloadState is forced to false.
            catalogController!!.navigateTo(
                R.id.fragment_catalog_container,
                openingMode,
                childFragmentManager,
            )
        } ?: run {
            reloadState = false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val v = inflater.inflate(R.layout.fragment_catalog, container, false)
        bindViews(v, savedInstanceState)

        // The padding from the arguments is added to the container's own bottom padding, so 16
        // plus 24 gives 40, and a missing key adds 0. requireArguments throws if the fragment has
        // no arguments.
        val padding = requireArguments().getInt("HOME_CATALOG_PADDING_KEY", 0)
        v.findViewById<View>(R.id.fragment_catalog_container).apply {
            setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom + padding)
        }

        // Only visualization toolbar mode resizes the root. Missing settings count as showing both
        // navigation and the back button, which keeps MATCH_PARENT in both directions.
        if (catalogController!!.toolbarMode == ToolbarMode.VISUALIZATION) {
            val showNavigation = settings?.showNavigation ?: true
            val showVisualizationGoBack = settings?.showBackButton ?: true
            // Hiding the back button shrinks the height to part_chooser_height, and hiding
            // navigation narrows the width to visualization_catalog_width.
            v.layoutParams.height =
                if (showVisualizationGoBack) {
                    ViewGroup.LayoutParams.MATCH_PARENT
                } else {
                    resources.getDimensionPixelOffset(R.dimen.part_chooser_height)
                }
            v.layoutParams.width =
                if (!showNavigation) {
                    resources.getDimensionPixelOffset(R.dimen.visualization_catalog_width)
                } else {
                    ViewGroup.LayoutParams.MATCH_PARENT
                }
        }

        runWhenViewReady(CatalogViewConfigurer(this, savedInstanceState))
        return v
    }

    /**
     * The !! means onAttach must have set the controller. Once the references are cleared,
     * getCurrentItem falls back to the base item.
     */
    override fun onDetach() {
        catalogController!!.removeListener(this)
        catalogController = null
        settings = null
        super.onDetach()
    }

    override fun refresh() = runWhenViewReady(CatalogRefreshAction)

    override fun createPresenter(view: View): ConfiguratorScreen =
        CatalogHolder(this, view, FurnitureSearchFieldsAdapter(this, view))

    /**
     * isLocked and isSelectedItem evaluate the same CatalogBackHandler with FalseSupplier and cast
     * the result to Boolean, so they always agree.
     */
    override fun isLocked(): Boolean =
        awaitValue(FalseSupplier, CatalogBackHandler(this)) as Boolean

    override fun isSelectedItem(): Boolean =
        awaitValue(FalseSupplier, CatalogBackHandler(this)) as Boolean

    /**
     * These static accessors give callers holding only the fragment access to its private state.
     * They read live fields, so results change with attach state.
     */
    companion object : CatalogFragmentFactory {
        @JvmStatic
        fun newInstance(innerPadding: Int, targetController: CatalogArgs, reloadState: Boolean, itemsToDisplay: CatalogItem) =
            CatalogFragmentFactory.newInstance(innerPadding, targetController, reloadState, itemsToDisplay)

        /**
         * The back stack's top item wins. A missing controller, data, back stack or top all fall
         * back to the base item, and a top that is not a CatalogItem throws ClassCastException.
         */
        @JvmStatic
        fun getCurrentItem(fragment: CatalogFragment): CatalogItem =
            fragment.catalogController
                ?.catalogData
                ?.backStack
                ?.peekTop() as CatalogItem? ?: fragment.baseCatalogItem

        @JvmStatic
        fun getBaseCatalogItem(fragment: CatalogFragment) = fragment.baseCatalogItem

        @JvmStatic
        fun getItemsList(fragment: CatalogFragment) = fragment.currentItems

        /**
         * Throws when the fragment's controller is null.
         */
        @JvmStatic
        fun getActivityHost(fragment: CatalogFragment) = fragment.controller!!

        @JvmStatic
        fun getController(fragment: CatalogFragment) = fragment.catalogController

        @JvmStatic
        fun getStateManager(fragment: CatalogFragment) = fragment.openingMode

        @JvmStatic
        fun reload(fragment: CatalogFragment) = fragment.runWhenViewReady(CatalogSearchPerformer(fragment))

        /**
         * Runs the same search toggle and keyboard hiding as the start of bindItem, but skips its
         * controller checks and the action bar update.
         */
        @JvmStatic
        fun updateSearchState(fragment: CatalogFragment, show: Boolean) {
            fragment.runWhenViewReady(CatalogSearchToggle(fragment, show))
            ViewUtils.hideKeyboard(fragment.requireActivity().currentFocus)
        }

        @JvmStatic
        fun getTitleFor(fragment: CatalogFragment, displayedItem: CatalogItem, loading: Boolean): String {
            return fragment.getTitle(displayedItem, loading)
        }
    }
}
