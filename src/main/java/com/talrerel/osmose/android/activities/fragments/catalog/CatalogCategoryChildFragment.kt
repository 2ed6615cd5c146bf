/*
 * Shows the children of one catalog category, collection or bookmark list in a grid and passes
 * item clicks to a CatalogController taken from the host activity. The controller is fetched in
 * onAttach, which Android runs before onCreate, so the !! uses in onCreate and in the event
 * handlers rely on the fragment being attached. onCreate builds the adapter and a
 * SelectionActionMode, and each item handler asks that mode first whether it consumes the click.
 * The companion functions take a fragment and read its catalogItem and controller to build a
 * Flowable<Any> of list rows, each for one kind of list.
 */
package com.talrerel.osmose.android.activities.fragments.catalog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import details.FurnitureLoader
import db.transaction.BookmarkRepository
import app.catalog.ui.CatalogCategoryRecyclerSetup
import app.catalog.ui.CatalogChildrenMapper
import app.catalog.ui.CatalogChildrenRefresher
import app.catalog.ui.CatalogItemArgumentReader
import app.catalog.ui.LoadingViewHolder as CatalogPresenterHolder
import app.catalog.ui.CategoryChildItemBinderImpl as CatalogViewReleaser
import app.settings.CatalogTabsController
import app.catalog.ui.CategoryCaptureMapper
import app.catalog.ui.CategoryChildRecyclerSetup
import app.catalog.ui.CategoryRoomsMapper
import app.catalog.ui.IdsToItemsMapper
import com.talrerel.osmose.android.activities.BaseActivity
import com.talrerel.osmose.android.activities.fragments.BaseFragment
import com.talrerel.osmose.android.adapters.CartActionListener
import com.talrerel.osmose.android.adapters.CategoryChildAdapter
import com.talrerel.osmose.android.adapters.CategoryChildItem
import com.talrerel.osmose.android.duvivier.R
import app.settings.CatalogController
import app.catalog.ToolbarMode
import com.talrerel.osmose.android.runtimeObjects.navigation.catalog.CatalogItem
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
import app.settings.FurnitureErrorHandler as FurnitureResultHandler
import app.settings.BookmarksOpenAction
import app.listing.CatalogItemKind
import com.talrerel.osmose.core.model.enums.SortingOrder
import com.talrerel.osmose.core.model.objects.server.Catalog
import app.db2.DataLayer
import app.db2.TableName
import app.settings2.DisplayPreferences
import app.listing.CatalogListType
import app.core.ToolboxSection
import app.recycler.SelectionActionMode
import app.recycler.SelectionListener
import app.recycler.SelectionMode
import app.recycler.StateListener
import sources.BookmarksSource
import app.launch.PhotoStyleUtils
import toast.Toasts
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.FlowableOnSubscribe
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function
import org.reactivestreams.Publisher
import app.db2.DataAccess
import app.loader.DisplayableFilter
import app.loader.MultiTaskAdapter

class CatalogCategoryChildFragment :
    BaseFragment<CatalogPresenterHolder>(), CartActionListener, SelectionListener<CategoryChildItem>,
    StateListener {
    /**
     * Catalog item associated to this fragment
     */
    val catalogItem: CatalogItem by lazy(CatalogItemArgumentReader(this))

    /**
     * Assigned in onCreate, so any read before onCreate throws because the property is not yet
     * initialised.
     */
    lateinit var mAdapter: CategoryChildAdapter

    /** Only replacement collections allow picking an item. */
    val isSelectionAllowed: Boolean
        get() = catalogItem.displayMode == CatalogListType.COLLECTION_FOR_REPLACEMENT
    /**
     * Built in onCreate. Its mode is SINGLE_SELECTION for COLLECTION_FOR_REPLACEMENT lists and
     * NONE for every other list type.
     */
    lateinit var mActionMode: SelectionActionMode
    /**
     * Set in onAttach and cleared in onDetach. The !! reads in this class hold only while the
     * fragment is attached.
     */
    var controller: CatalogController? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fails with a NullPointerException when the catalog item carries no catalog.
        val thumbnailUrl = PhotoStyleUtils.resolvePhotoStyle(catalogItem.catalog!!, catalogItem.category)
        val toolbarMode = controller!!.toolbarMode
        // This flag is true only in VISUALIZATION toolbar mode and is passed to the adapter
        // unchanged.
        val ignoreCartListener = toolbarMode == ToolbarMode.VISUALIZATION
        mAdapter = CategoryChildAdapter(
            this,
            host!! as BaseActivity,
            catalogItem.catalog,
            thumbnailUrl,
            ignoreCartListener,
            (controller!!.multiCatalogController as CatalogTabsController?)?.tabs?.isNotEmpty() == true
        )
        // Registers this fragment so the adapter reports item events back through the
        // CartActionListener methods below.
        mAdapter.listeners.add(this)

        val isSelectionMode = catalogItem.displayMode == CatalogListType.COLLECTION_FOR_REPLACEMENT
        mActionMode = SelectionActionMode(
            mAdapter,
            this,
            if (isSelectionMode) SelectionMode.SINGLE_SELECTION else SelectionMode.NONE
        )
        // The two resource flags are read only for replacement lists, so other list types keep the
        // adapter's own defaults.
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
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val layout = inflater.inflate(R.layout.fragment_furniture_grid, container, false)
        bindViews(layout, savedInstanceState)
        // Recycler setup is queued to run once the view is ready, not run immediately.
        runWhenViewReady(CatalogCategoryRecyclerSetup(this, layout))
        return layout
    }

    override fun onDestroyView() {
        // The release step is queued before super.onDestroyView, so it is scheduled while the view
        // still exists.
        runWhenViewReady(CatalogViewReleaser(this))
        super.onDestroyView()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The component found under targetedController must be a CatalogController; any other type
        // makes the cast throw.
        controller = (host!! as BaseActivity).getComponent(targetedController!!) as CatalogController
        // Pairs with removeListener in onDetach, so the controller never keeps a listener to a
        // detached fragment.
        controller!!.addListener(this)
    }

    override fun onDetach() {
        // The listener is removed before the field is nulled, because removal needs the controller
        // reference.
        controller!!.removeListener(this)
        controller = null
        super.onDetach()
    }

    override fun addFilters(vararg refreshables: ToolboxSection) {
        // The refresh is queued like the view setup, so filters added before the view exists wait
        // for it.
        runWhenViewReady(CatalogChildrenRefresher(refreshables, this))
    }

    override fun createViewHolder(root: View) = CatalogPresenterHolder(root)

    /**
     * The furniture onboarding screen is offered only for lists that are not search results and
     * only in FULLSCREEN toolbar mode. DisplayPreferences decides whether it is still due for that
     * key.
     */
    override fun onFirstStart() {
        if (catalogItem.displayMode == CatalogListType.SEARCH_RESULTS) {
            return
        }
        if (controller!!.toolbarMode != ToolbarMode.FULLSCREEN) {
            return
        }
        val context = requireContext()
        if (DisplayPreferences.shouldShow(context, "CATALOG_SCREEN_FURNITURES_ID")) {
            (host!! as BaseActivity)
                .handleUrl("CATALOG_SCREEN_FURNITURES_ID")
        }
    }

    override fun onStateChanged() {
        // Each state change sends a fresh recycler setup through the event dispatcher rather than
        // touching the list directly.
        CategoryChildRecyclerSetup(this)
            .let(eventDispatcher::dispatch)
    }

    override fun onFurnitureChanged(
        item: CategoryChildItem,
        furniture: Furniture,
        position: Int
    ) {
        // In single-selection mode the action mode consumes the click, and the furniture is not
        // loaded.
        if (mActionMode.handleItemClick(item)) {
            return
        }
        val controller = controller!!
        // The bookmark-opening action and the result handler are given to FurnitureLoader together
        // with the controller's subscriptions.
        val previous = BookmarksOpenAction(controller)

        val next = FurnitureResultHandler(controller, furniture)
        FurnitureLoader.load(furniture, controller.subscriptions, previous, next)
    }

    override fun onFurnitureSelected(
        item: CategoryChildItem,
        furniture: Furniture?,
        position: Int
    ): Boolean {
        // Returns true when the action mode consumed the click. Otherwise the controller opens the
        // furniture and the method returns false.
        if (mActionMode.handleItemClick(item)) {
            return true
        }
        controller!!.openFurniture(furniture)
        return false
    }

    /**
     * Opening events need no handling here.
     */
    override fun onFurnitureOpened(item: CategoryChildItem, furniture: Furniture?) = Unit

    override fun onFurnitureRemoved(item: CategoryChildItem, furniture: Furniture) {
        if (mActionMode.handleItemClick(item)) {
            return
        }
        // The false argument is forwarded to the controller's visualize call unchanged.
        controller!!
            .visualize(furniture, false)
    }

    override fun onCaptureOpened(item: CategoryChildItem, capture: ServerCapture?) {
        if (mActionMode.handleItemClick(item)) {
            return
        }
        controller!!
            .let { controller ->
                val project = Project().also {
                    it.environment().serverCaptures().set(capture)
                    it.environment().setType(EnvironmentType.SERVER_CAPTURE)
                }
                ConfiguratorLoader.openProjectInstance(
                    controller.subscriptions, FurnitureErrorHandler(
                        controller, project
                    ), project
                )
            }
    }

    override fun showError(error: String?) {
        // Throws if the fragment is no longer attached to an activity, because requireActivity is
        // used.
        Toasts.show(requireActivity(), error)
    }

    companion object {
        @JvmStatic
        fun accessCatalogItem(fragment: CatalogCategoryChildFragment) = fragment.catalogItem

        @JvmStatic
        fun accessController(fragment: CatalogCategoryChildFragment) = fragment.controller

        // Children of the selected category, followed by the server captures linked to it
        fun loadServerCaptureChildren(fragment: CatalogCategoryChildFragment, displayableFilter: DisplayableFilter): Flowable<Any> {
            // With no selected category there is nothing to load, so an empty stream is returned
            // instead of querying the data layer.
            if (fragment.catalogItem.category == null) {
                return Flowable.empty()
            }
            val category = fragment.catalogItem.category!!
            // Furnitures of the category, rooms included, passed through the displayable filter.
            val mappedCaptures = DataAccess.getFurnitureData()
                .observeByCategory(category, null, displayableFilter, RoomInclusion.INCLUDE_ROOMS)
                .cast(Any::class.java)
            val data = DataLayer.getInstance()!!
                .getData(TableName.SERVER_CAPTURES) as ServerCaptureData
            // One adapter is built for the single selected category. It reads from the cached
            // server-capture table.
            val parentCaptures = MultiTaskAdapter(listOf(category), data, 0)
            // concatWith subscribes to the capture source only after the furniture stream
            // completes. A furniture stream that never completes therefore never lets the captures
            // through. BUFFER keeps every emitted capture, and subscribeOn moves that source to
            // the io scheduler.
            @Suppress("UNCHECKED_CAST")
            return mappedCaptures.concatWith(
                Flowable.create(parentCaptures as FlowableOnSubscribe<Any>, BackpressureStrategy.BUFFER).subscribeOn(
                    Schedulers.io()
                )
            )
        }

        /**
         * Lists the furnitures of the selected collection, rooms included, with no search applied.
         */
        fun loadCollectionChildren(fragment: CatalogCategoryChildFragment, displayableFilter: DisplayableFilter): Flowable<Any> {
            // Without a collection there is nothing to list; the same empty result as the other
            // loaders is returned.
            if (fragment.catalogItem.collection == null) {
                return Flowable.empty()
            }
            val id = fragment.catalogItem.collection!!
                .id()
            // childrenOfCollection observes all furnitures and then keeps those whose collection
            // id equals the given id, so furnitures without a collection are dropped. When the
            // catalog has no furniture sorting, NAME_ASC is used.
            return this
                .childrenOfCollection(
                    fragment.catalogItem.catalog!!, id, displayableFilter, null, RoomInclusion.INCLUDE_ROOMS
                )
                .cast(Any::class.java)
        }

        /** The furnitures of the collection that pass the filters, in the catalog's order. */
        private fun childrenOfCollection(
            catalog: Catalog,
            collectionId: Long,
            displayableFilter: DisplayableFilter,
            search: FurnitureSearch?,
            rooms: RoomInclusion
        ): Flowable<Furniture> = DataAccess.getFurnitureData()
            .observe(null, null, null, null, search, null, rooms, catalog.sorting()?.furnitures ?: SortingOrder.NAME_ASC, displayableFilter)
            .filter { it.collection()?.id() == collectionId }

        /**
         * Lists the bookmarks from the store. The fragment argument is not read.
         */
        fun loadAllCategoryChildren(fragment: CatalogCategoryChildFragment): Flowable<Any> {
            val store = BookmarkRepository.store()
            @Suppress("UNCHECKED_CAST")
            val bookmarks = Flowable.create(BookmarksSource(store) as FlowableOnSubscribe<Any>, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
            // toList waits for the bookmark source to complete and emits one list. concatMapEager
            // therefore maps exactly one list through IdsToItemsMapper.
            return bookmarks.toList()
                .toFlowable()
                .concatMapEager(IdsToItemsMapper.INSTANCE as Function<List<Any>, Publisher<Any>>, Flowable.bufferSize(), Flowable.bufferSize())
        }

        fun searchCategoryChildren(
            fragment: CatalogCategoryChildFragment,
            displayableFilter: DisplayableFilter
        ): Flowable<Any> {
            // The controller's current search must be a FurnitureSearch, or the cast throws.
            val search: FurnitureSearch = fragment.controller!!
                .catalogData
                .currentSearch() as FurnitureSearch
            // Unlike loadCollectionChildren, this branch excludes rooms and applies the search.
            if (fragment.catalogItem.collection != null) {
                val id = fragment.catalogItem.collection!!
                    .id()
                return this
                    .childrenOfCollection(
                        fragment.catalogItem.catalog!!,
                        id,
                        displayableFilter,
                        search,
                        RoomInclusion.EXCLUDE_ROOMS
                    )
                    .cast(Any::class.java)
            } else {
                // listOfNotNull passes an empty list when no category is selected, and a
                // one-element list otherwise.
                @Suppress("UNCHECKED_CAST")
                val categories = (DataAccess.getCategoryData()
                    .categoriesStream(fragment.catalogItem.catalog!!, listOfNotNull(fragment.catalogItem.category)) as Flowable<Any>)
                    .toList()
                // Each sub-category list is turned into the furnitures that match the search.
                @Suppress("UNCHECKED_CAST")
                return categories.flatMapPublisher(
                    FurnitureCategoryMapper(search, fragment, displayableFilter) as Function<List<Any>, Publisher<Any>>
                )
            }
        }

        @Suppress("UNCHECKED_CAST")
        fun loadCategoryChildren(fragment: CatalogCategoryChildFragment, displayableFilter: DisplayableFilter): Flowable<Any> {
            // Both category sources below end as a Single holding one list, so the two mappers at
            // the end see the same input.
            val categoryData = DataAccess.getCategoryData()
            // Sub-categories of the selected category, or the whole category hierarchy when none is selected
            val categories: Single<List<Any>> = if (fragment.catalogItem.category != null) {
                (categoryData.categoriesStream(fragment.catalogItem.catalog!!, listOfNotNull(fragment.catalogItem.category)) as Flowable<Any>)
                    .toList()
            } else {
                // MAIN_CATEGORIES lists use every category. Any other type observes the catalog's
                // categories with null and -1L as arguments.
                val hierarchy: Flowable<Any> =
                    if (fragment.catalogItem.itemType === CatalogItemKind.MAIN_CATEGORIES
                    ) categoryData.observeAllCategories() as Flowable<Any>
                    else categoryData.observeCategories(fragment.catalogItem.catalog!!, null, -1L, false) as Flowable<Any>

                // The hierarchy is collected into one list, mapped per fragment by
                // CatalogChildrenMapper, and collected again into a single list.
                hierarchy.toList().toFlowable()
                    .concatMapEager(CatalogChildrenMapper(fragment) as Function<List<Any>, Publisher<Any>>, Flowable.bufferSize(), Flowable.bufferSize())
                    .toList()
            }
            // cache lets the two flatMapPublisher calls below share one category query instead of
            // subscribing upstream twice. For example, a list of three categories is loaded once
            // and handed to both mappers.
            val source = categories.cache()
            val mappedCategories = source.flatMapPublisher(
                CategoryRoomsMapper(fragment, displayableFilter) as Function<List<Any>, Publisher<Any>>
            )
            // Room rows come first. Capture rows follow only after the room stream completes.
            return mappedCategories
                .concatWith(source.flatMapPublisher(CategoryCaptureMapper as Function<List<Any>, Publisher<Any>>))
        }
    }
}
