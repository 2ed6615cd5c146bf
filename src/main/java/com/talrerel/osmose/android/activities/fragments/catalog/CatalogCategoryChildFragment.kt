package com.talrerel.osmose.android.activities.fragments.catalog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.catalog.ui.CategoryChildItemBinder
import db.transaction.BookmarkRepository
import app.catalog.ui.CatalogCategoryRecyclerSetup
import app.catalog.ui.CatalogChildrenMapper
import app.catalog.ui.CatalogChildrenRefresher
import app.catalog.ui.CatalogItemArgumentReader
import catalogchild.CatalogPresenterHolder
import catalogchild.CatalogViewReleaser
import app.catalog.ui.CategoryCaptureMapper
import app.catalog.ui.CategoryChildRecyclerSetup
import catalogchild.CategoryChildrenSource
import app.catalog.ui.CategoryRoomsMapper
import app.catalog.ui.IdsToItemsMapper
import com.talrerel.osmose.android.activities.ControllerHostActivity
import com.talrerel.osmose.android.activities.fragments.BaseFragment
import com.talrerel.osmose.android.adapters.CartActionListener
import com.talrerel.osmose.android.adapters.CategoryChildAdapter
import com.talrerel.osmose.android.adapters.CategoryChildItem
import com.talrerel.osmose.android.duvivier.R
import app.settings.CatalogController
import app.catalog.ToolbarMode
import com.talrerel.osmose.android.runtimeObjects.navigation.catalog.CatalogItem
import com.talrerel.osmose.core.datalayer.cached.CategoryCapturesSource
import app.settings.PhotoDuplicator
import app.loader.RoomInclusion
import com.talrerel.osmose.core.datalayer.cached.ServerCaptureData
import com.talrerel.osmose.core.model.enums.project.EnvironmentType
import com.talrerel.osmose.core.model.objects.runtime.Project
import com.talrerel.osmose.core.model.objects.runtime.search.generic.furnitures.FurnitureSearch
import com.talrerel.osmose.core.model.objects.server.CategoryChild
import com.talrerel.osmose.core.model.objects.server.Furniture
import com.talrerel.osmose.core.model.objects.server.ServerCapture
import app.configurator.ConfiguratorLoader
import app.catalog.ui.FurnitureCategoryMapper
import app.settings.FurnitureErrorHandler
import controllers.FurnitureResultHandler
import app.db2.DataLayer
import app.db2.TableName
import app.settings2.DisplayPreferences
import gf.a0
import gf.o1_2
import gf.s1_2
import kf.b_2
import app.listing.CatalogListType
import app.core.ToolboxSection
import app.recycler.SelectionActionMode
import app.recycler.SelectionListener
import app.recycler.SelectionMode
import app.recycler.StateListener
import sources.BookmarksSource
import app.launch.PhotoStyleUtils
import toast.Toasts
import uf.i_2
import we.a_2
import we.f_2

class CatalogCategoryChildFragment :
    BaseFragment<CatalogPresenterHolder>(), CartActionListener, SelectionListener<CategoryChildItem>,
    StateListener {
    /**
     * Catalog item associated to this fragment
     */
    val catalogItem: CatalogItem by lazy(CatalogItemArgumentReader(this))

    lateinit var mAdapter: CategoryChildAdapter
    lateinit var mActionMode: SelectionActionMode<CategoryChildItem>
    var controller: CatalogController? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // catalogItem.catalog must be set before onCreate; a null catalog throws here.
        val thumbnailUrl = PhotoStyleUtils.styleFor(catalogItem.catalog!!, catalogItem.category)
        // controller is assigned in onAttach, which runs before onCreate, so it is non-null at
        // this point.
        val toolbarMode = controller!!.displayMode
        // In visualization mode the adapter is told to ignore cart actions.
        val ignoreCartListener = toolbarMode == ToolbarMode.VISUALIZATION
        mAdapter = CategoryChildAdapter(
            this,
            fragmentHost!!,
            catalogItem.catalog,
            thumbnailUrl,
            ignoreCartListener,
            controller!!.tabsController()?.hasTabs == true
        )
        mAdapter.listeners.add(this)

        // Only replacement collections allow picking an item; every other list type disables
        // selection.
        val isSelectionMode = catalogItem.type == CatalogListType.COLLECTION_FOR_REPLACEMENT
        mActionMode = SelectionActionMode(
            mAdapter,
            this,
            if (isSelectionMode) SelectionMode.SINGLE_SELECTION else SelectionMode.NONE
        )
        // The alpha-selection and schematic flags come from resources and apply only in
        // replacement mode.
        if (isSelectionMode) {
            resources.apply {
                if (getBoolean(R.bool.configurator_catalog_replacement_alpha_selection)) {
                    mAdapter.alphaSelection = true
                }
                if (getBoolean(R.bool.configurator_catalog_replacement_schematic_view)) {
                    mAdapter.schematicView = true
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val layout = inflater.inflate(R.layout.fragment_furniture_grid, container, false)
        bindViews(layout, savedInstanceState)
        runWhenViewReady(CatalogCategoryRecyclerSetup(this, layout))
        return layout
    }

    override fun onDestroyView() {
        // Releasing views goes through runWhenViewReady before super.onDestroyView, while the view
        // still exists.
        runWhenViewReady(CatalogViewReleaser(this))
        super.onDestroyView()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a ControllerHostActivity and targetedController must be set, or this
        // cast or force-unwrap throws.
        controller = (fragmentHost!! as ControllerHostActivity)
            .controllerFor(targetedController!!) as CatalogController
        controller!!.register(this)
    }

    override fun onDetach() {
        // Unregister before nulling the reference so the controller no longer holds this fragment
        // after detach.
        controller!!.unregister(this)
        controller = null
        super.onDetach()
    }

    override fun addFilters(vararg refreshables: ToolboxSection) {
        runWhenViewReady(CatalogChildrenRefresher(refreshables, this))
    }

    override fun createViewHolder(root: View) = CatalogPresenterHolder(root)

    override fun onFirstStart() {
        // The hint is skipped for search results and for any display mode other than fullscreen.
        if (catalogItem.type == CatalogListType.SEARCH_RESULTS) {
            return
        }
        if (controller!!.displayMode != ToolbarMode.FULLSCREEN) {
            return
        }
        val context = requireContext()
        if (DisplayPreferences.shouldShow(context, "CATALOG_SCREEN_FURNITURES_ID")) {
            (fragmentHost!! as ControllerHostActivity)
                .showHint("CATALOG_SCREEN_FURNITURES_ID")
        }
    }

    override fun onStateChanged() {
        CategoryChildRecyclerSetup(this)
            .let(eventDispatcher::dispatch)
    }

    override fun onFurnitureChanged(
        item: CategoryChildItem,
        furniture: Furniture,
        position: Int
    ) {
        // While a selection is active, a click updates the selection instead of changing the
        // furniture.
        if (mActionMode.handleClick(item)) {
            return
        }
        val controller = controller!!
        val previous = FurnitureCategoryMapper(controller)

        val next = FurnitureResultHandler(controller, furniture)
        CategoryChildItemBinder.bind(furniture, controller.subscriptions, previous, next)
    }

    override fun onFurnitureSelected(
        item: CategoryChildItem,
        furniture: Furniture?,
        position: Int
    ): Boolean {
        // Returns true when the selection consumed the click, so the caller stops handling it.
        if (mActionMode.handleClick(item)) {
            return true
        }
        controller!!.selectFurniture(furniture)
        return false
    }

    override fun onFurnitureOpened(item: CategoryChildItem, furniture: Furniture?) = Unit

    override fun onFurnitureRemoved(item: CategoryChildItem, furniture: Furniture) {
        if (mActionMode.handleClick(item)) {
            return
        }
        controller!!
            .removeFurniture(furniture, false)
    }

    override fun onCaptureOpened(item: CategoryChildItem, capture: ServerCapture?) {
        if (mActionMode.handleClick(item)) {
            return
        }
        controller!!
            .let { controller ->
                val project = Project().also {
                    it.environment().serverCaptures().set(capture)
                    it.environment().setType(EnvironmentType.SERVER_CAPTURE)
                }
                ConfiguratorLoader.load(
                    controller.subscriptions, FurnitureErrorHandler(
                        controller, project
                    ), project
                )
            }
    }

    override fun showError(error: String?) {
        Toasts.show(requireActivity(), error)
    }

    companion object {
        // Children of the selected category, followed by the server captures linked to it
        fun loadServerCaptureChildren(fragment: CatalogCategoryChildFragment, duplicator: PhotoDuplicator): f_2<*> {
            // With no selected category there is nothing to load, so a0.b is returned instead of
            // querying the data layer.
            if (fragment.catalogItem.category == null) {
                return a0.b
            }
            // Safe to force-unwrap here because the null case returned above.
            val category = fragment.catalogItem.category!!
            val mappedCaptures = DataLayer.categoryChildData()
                .childrenOfCategory(category, fragment.controller!!.displayableFilter(), duplicator, RoomInclusion.INCLUDE_ROOMS)
                .c(CategoryChild::class.java)
            val data = DataLayer.instance()!!
                .dataFor(TableName.SERVER_CAPTURES) as ServerCaptureData
            // Server captures are looked up only for the selected category itself, not for its
            // sub-categories.
            val parentCaptures = CategoryCapturesSource(setOf(category), data)
            // Children come first and the category's captures are appended after them, so the
            // captures always follow the regular children in the result.
            return mappedCaptures.m(
                f_2.f(parentCaptures, a_2.BUFFER).s(
                    i_2.a
                )
            )
        }

        fun loadCollectionChildren(fragment: CatalogCategoryChildFragment, duplicator: PhotoDuplicator): f_2<*> {
            // Without a collection there is nothing to list; the same a0.b result as the other
            // loaders is returned.
            if (fragment.catalogItem.collection == null) {
                return a0.b
            }
            val id = fragment.catalogItem.collection!!
                .id()
            // Rooms are included here, unlike the collection branch of searchCategoryChildren,
            // which excludes them.
            return DataLayer.categoryChildData()
                .childrenOfCollection(
                    fragment.catalogItem.catalog!!, id, fragment.controller!!
                        .displayableFilter(), null, duplicator, RoomInclusion.INCLUDE_ROOMS
                )
                .c(CategoryChild::class.java)
        }

        fun loadAllCategoryChildren(fragment: CatalogCategoryChildFragment): f_2<*> {
            val store = BookmarkRepository.store()
            // Bookmarks are read from the bookmark store rather than from the selected category or
            // collection, so this loader ignores catalogItem.
            val bookmarks = f_2.f(BookmarksSource(store), a_2.BUFFER)
                .s(i_2.a)
                .b()
            return s1_2(bookmarks)
                .j()
                .i(IdsToItemsMapper, f_2.a, f_2.a)
                .c(CategoryChild::class.java)
        }

        fun searchCategoryChildren(
            fragment: CatalogCategoryChildFragment,
            duplicator: PhotoDuplicator
        ): f_2<*> {
            val search: FurnitureSearch = fragment.controller!!
                .searchHolder()
                .current()
            // A search inside a collection queries that collection directly; otherwise the search
            // runs over each sub-category of the selected category.
            if (fragment.catalogItem.collection != null) {
                val id = fragment.catalogItem.collection!!
                    .id()
                return DataLayer.categoryChildData()
                    .childrenOfCollection(
                        fragment.catalogItem.catalog!!,
                        id,
                        fragment.controller!!
                            .displayableFilter(),
                        search,
                        duplicator,
                        RoomInclusion.EXCLUDE_ROOMS
                    )
                    .c(CategoryChild::class.java)
            } else {
                val categories = s1_2(
                    DataLayer.categoryData()
                        .subCategories(fragment.catalogItem.catalog!!, listOfNotNull(fragment.catalogItem.category))
                )
                // Each sub-category is turned into its own children source; the 2 is passed
                // through to o1_2 unchanged.
                return o1_2(categories, CategoryChildrenSource(search, fragment, duplicator), 2)
            }
        }

        fun loadCategoryChildren(fragment: CatalogCategoryChildFragment, duplicator: PhotoDuplicator): f_2<*> {
            // Sub-categories of the selected category, or the whole category hierarchy when none is selected
            val categories = if (fragment.catalogItem.category != null) {
                s1_2(
                    DataLayer.categoryData()
                        .subCategories(fragment.catalogItem.catalog!!, listOfNotNull(fragment.catalogItem.category))
                )
            } else {
                val hierarchy =
                    if (DataLayer.catalogSettings()
                            .includesAllCatalogs()
                    ) DataLayer.categoryData()
                            .allCategories() else DataLayer.categoryData()
                            .categories(fragment.catalogItem.catalog!!)

                s1_2(
                    s1_2(hierarchy).j()
                        .i(CatalogChildrenMapper(fragment), f_2.a, f_2.a)
                )
            }
            // The same source feeds both the room mapping and the capture mapping below, so both
            // stages see the same category list.
            val source = b_2(categories)
            val mappedCategories = o1_2(
                source,
                CategoryRoomsMapper(fragment, duplicator),
                2
            )
            // Mapped children come first and captures are appended after them, matching the order
            // used by loadServerCaptureChildren.
            return mappedCategories.c(CategoryChild::class.java)
                .m(o1_2(source, CategoryCaptureMapper, 2))
        }
    }
}
