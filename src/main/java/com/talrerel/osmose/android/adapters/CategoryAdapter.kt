/*
 * Shows catalog categories as cells and turns a tap on a leaf category into opening, visualizing
 * or browsing. CategoryItem binds each cell through a state that createCellState builds once: a
 * photo or placeholder action plus a tint colour from the sales coefficient. Parent-policy photo
 * styles are read from each category's catalog. They are kept in a companion cache that all
 * adapters share and that is emptied whenever an adapter is built. Taps on categories with
 * children do nothing here, and canSelect reports false in every case.
 */
package com.talrerel.osmose.android.adapters

import android.content.Context
import adapteritems.ListItem
import analytics2.AnalyticsRegistry
import androidx.fragment.app.Fragment
import app.android.salescolor.SalesCoefficientColors
import app.android.util.PhotoStyle
import app.cache2.DocumentCache
import app.catalog.ToolbarMode
import app.db2.DataAccess
import app.loader.DisplayableFilter
import app.loader.RoomInclusion
import app.diagnostics.DebugLogs
import app.launch.PhotoStyleUtils
import app.launch.UiUtils
import com.bumptech.glide.request.RequestOptions
import imageoptions.GlideRequestOptions
import app.recycler.StateListener as CategoryClickListener
import app.listing.NavigationMode
import app.recycler.SelectableAdapter
import app.settings.CatalogController
import com.talrerel.osmose.android.activities.CatalogActivity
import com.talrerel.osmose.android.activities.fragments.catalog.CatalogCategoryGridFragment
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.runtimeObjects.navigation.catalog.CatalogItem
import com.talrerel.osmose.core.model.objects.server.Catalog
import com.talrerel.osmose.core.model.objects.server.Category
import com.talrerel.osmose.core.model.objects.server.Furniture
import android.view.View
import kotlin.jvm.internal.Ref
import android.view.ViewGroup.LayoutParams
import adapteritems.BaseContentItem
import app.ui.holder.BaseItemHolder
import eu.davidea.flexibleadapter.items.IHeader
import app.launch.RoundedOutlineProvider
import listadapter.ItemAdapter
import com.talrerel.osmose.android.adapters.CategoryViewHolder as CategoryHolder
import com.talrerel.osmose.android.adapters.ItemHolder as CellState
import com.talrerel.osmose.android.adapters.ItemHolder

class CategoryAdapter(
    context: Fragment,
    @JvmField val defaultCellStyle: CategoryItemStyle,
    private val headerStyle: ItemPhotoMode,
    private val mPhotoStyle: PhotoStyle,
    randomAssetPaths: ArrayList<String?>,
    compact: Boolean,
) : SelectableAdapter(context) {
    /**
     * Pool of bundled picture names, picked by position, for categories that have no photo object
     * at all. An empty pool leaves those categories with the placeholder.
     */
    private val randomAssetPaths: List<String?> = randomAssetPaths
    @JvmField val compact: Boolean = compact
    val listeners: HashSet<CategoryClickListener> = HashSet()
    /**
     * Starts as the default style. Layout choice, holder size and binding read it when they run,
     * so a change affects cells bound afterwards but not states already cached on cells.
     */
    @JvmField var cellStyle: CategoryItemStyle = defaultCellStyle

    /**
     * Prepares the base adapter only if that has not been done. It then empties the shared catalog
     * style cache so the new adapter reads catalog styles afresh.
     */
    init {
        if (!isPrepared) {
            prepare(true)
        }
        catalogPhotoStyles.clear()
    }

    override fun canSelect(
        listItem: ListItem,
        position: Int,
    ): Boolean {
        val category: Category = listItem.content() as Category
        // Only leaf categories act on a tap. Each listener must be a CatalogCategoryGridFragment,
        // or the cast throws.
        if (category.categoryChildren().isEmpty()) {
            for (listener in listeners) {
                val fragment = listener as CatalogCategoryGridFragment
                val navigator = fragment.controller!!
                val catalogItem: CatalogItem = fragment.catalogItem!!
                val controller: CatalogController = navigator
                // Inactive controllers and finishing activities are skipped, so no navigation
                // starts from them.
                if (controller.isActive()) {
                    if (controller.activity!!.isFinishing) {
                        continue
                    }
                    try {
                        if (category.hasSingleFurniture()) {
                            // blockingFirst waits on the calling thread for the first emitted
                            // furniture. If none arrives, the thrown error is caught below and
                            // shown.
                            val furniture: Furniture = DataAccess.furnitureData.observeByCategory(category, null, DisplayableFilter.ALL, RoomInclusion.INCLUDE_ROOMS).blockingFirst()
                            val freezeVisual: Boolean =
                                controller.toolbarMode === ToolbarMode.VISUALIZATION
                            // Outside visualization mode, a furniture with a datasheet opens it.
                            // Otherwise a displayable furniture is visualized, and one that is
                            // neither leads nowhere. Example: toolbar in VISUALIZATION with a
                            // displayable furniture that has a datasheet gives
                            // visualize(furniture, false).
                            if (!freezeVisual && furniture.hasDatasheet()) {
                                controller.openFurniture(furniture)
                            } else if (furniture.isDisplayable) {
                                controller.visualize(furniture, false)
                            }
                            // The category id is recorded even when neither branch above opened
                            // anything.
                            AnalyticsRegistry.sharedTracker.value.jobLaunch(category.id())
                        } else {
                            // Any other category is browsed as a new item built with CLASSIC
                            // navigation from the fragment's current catalog item.
                            val nextCategory: CatalogItem =
                                CatalogItem.Companion.createForCategory(
                                    controller.activity!!,
                                    catalogItem,
                                    category,
                                    NavigationMode.CLASSIC,
                                )
                            AnalyticsRegistry.sharedTracker.value.jobLaunch(category.id())
                            // From the home toolbar the category opens a new browse screen. In
                            // other modes it is pushed onto the existing back stack, and nothing
                            // happens if that stack is null.
                            if (controller.toolbarMode === ToolbarMode.HOME) {
                                CatalogActivity.launchBrowseActivity(
                                    controller.activity!!,
                                    nextCategory,
                                )
                            } else {
                                controller.catalogData.backStack?.pushItem(nextCategory)
                            }
                        }
                    } catch (e: Throwable) {
                        val activity = controller.activity!!
                        val error = DebugLogs.displayedError(e).error
                        error.tag = app.merged.TextHelpers.stringOfPresenter(controller, R.string.error_generic)
                        activity.showError(error)
                    }
                }
            }
        }
        return false
    }

    /**
     * Builds a cell's state on first use and caches it on the cell. Later calls return the cached
     * state unchanged, so isSelected, shade and position only count on the first call for that
     * cell.
     */
    private fun createCellState(
        cell: CategoryCell,
        position: Int,
        isSelected: Boolean,
        shade: Boolean,
    ): ItemHolder {
        var state: ItemHolder? = cell.state()
        if (state == null) {
            // A selected cell never gets a background, whatever the style says.
            val hasBackground: Boolean = !isSelected && cellStyle.hasBackground
            val category: Category = cell.category()
            state = ItemHolder()
            // Without shade the state carries no image action, and bind only invokes the action
            // when the style has a photo.
            if (shade) {
                var photoUrl: String? = null
                val photo = category.photo()
                // A photo with a non-empty url is served from its document cache path. A photo
                // with an empty url leaves photoUrl null and gets the placeholder, because the
                // random pool is used only when there is no photo object. Random pictures cycle by
                // position: 3 paths and position 7 pick index 7 % 3 = 1.
                if (photo != null) {
                    if (photo.url().isNotEmpty()) {
                        photoUrl = DocumentCache.getDocumentPath(photo.asDocument())
                    }
                } else if (randomAssetPaths.isNotEmpty()) {
                    // Categories without a photo get one of the bundled placeholder pictures
                    photoUrl = "file:///android_asset/" +
                        "randomcategories/" + randomAssetPaths[position % randomAssetPaths.size]
                }
                // No url means a placeholder action, which only needs to know whether the cell has
                // a background.
                if (photoUrl == null) {
                    state.item = PlaceholderImageAction(hasBackground, this)
                } else {
                    // PARENT_POLICY takes the style of the category's catalog, cached per catalog id
                    val style: PhotoStyle? =
                        if (mPhotoStyle == PhotoStyle.PARENT_POLICY) {
                            // Styles stay cached by catalog id until the shared map is cleared. A
                            // miss looks up the catalog through the category id and stores its
                            // style.
                            if (catalogPhotoStyles.containsKey(category.catalog().id)) {
                                catalogPhotoStyles[category.catalog().id]
                            } else {
                                val catalog: Catalog = DataAccess.catalogData.findByCategory(category.id())!!
                                val catalogStyle: PhotoStyle? = catalog.categoryPhotoStyle()
                                catalogPhotoStyles[category.catalog().id] = catalogStyle!!
                                catalogStyle
                            }
                        } else {
                            mPhotoStyle
                        }
                    state.item = PhotoLoadAction(this, Ref.ObjectRef<String>().apply { element = photoUrl }, style!!, hasBackground)
                }
            } else {
                state.item = null
            }
            val context: Context = context()
            // The state's position field holds the tint colour for the category's displayed sales
            // coefficient, which bind later passes to applyTint.
            state.position = SalesCoefficientColors.colorForCoefficient(context, category.displayedSalesCoefficient())
            cell.setState(state)
        }
        return state
    }

    /**
     * A category cell, or a footer spacer built through the second constructor. Its layout and
     * size follow the adapter's current cellStyle and compact flag.
     */
    inner class CategoryItem : BaseContentItem, CategoryCell {
        private var state: CellState? = null

        internal constructor(category: Category, header: IHeader<*>?) : super(category, header)
        internal constructor(footer: Boolean, height: Int, isHorizontal: Boolean) : super(height, footer, isHorizontal)

        /**
         * The three photo-on-top styles share one layout; the side-photo and no-photo styles each
         * get their own.
         */
        override fun getLayoutResInternal(): Int = when (cellStyle) {
                CategoryItemStyle.BASIC, CategoryItemStyle.SMALL, CategoryItemStyle.TINY_PHOTO -> R.layout.item_category
                CategoryItemStyle.TINY_SIDE_PHOTO -> R.layout.item_category_side_photo
                CategoryItemStyle.NO_PHOTO -> R.layout.item_category_no_photo
            }

        override fun category() = content() as Category

        override fun state() = state

        override fun setState(state: CellState) {
            this.state = state
        }

        public override fun bindViewHolderInternal(parentAdapter: ItemAdapter, itemHolder: BaseItemHolder, position: Int, payloads: MutableList<Any?>?) {
            val holder = itemHolder as CategoryHolder
            // Cells are bound as unselected, and shade follows whether the style shows a photo. So
            // a photo style gets a photo or placeholder action when the state is first built.
            val cellState = createCellState(this, position, false, cellStyle.hasPhoto)

            val nameLabel = holder.categoryName!!
            nameLabel.text = category().name
            nameLabel.minLines = cellStyle.minLines

            // The subtitle shows only when it is non-empty and the style allows subtitles. In
            // every other case the view is hidden, so a recycled holder does not keep an old
            // subtitle.
            holder.categorySubtitle?.let { subLabel ->
                category().subtitle.takeIf { it != null && it.isNotEmpty() && cellStyle.hasSubtitle }
                    ?.also {
                        subLabel.visibility = View.VISIBLE
                        subLabel.text = it
                    } ?: run { subLabel.visibility = View.GONE }
            }


            // The background is reset to null for styles without one, since a recycled holder may
            // still carry another style's background.
            holder.textContainer?.let {
                if (cellStyle.hasBackground) {
                    it.setBackgroundResource(cellStyle.backgroundColor)
                } else {
                    it.background = null
                }
            }

            // The cached action loads the photo or placeholder into the holder's background view.
            if (cellStyle.hasPhoto) {
                cellState.item!!.invoke(holder.background!!)
            }


            SalesCoefficientColors.applyTint(holder.salesCoefficient, cellState.position)
        }

        /**
         * Empty holders skip the sizing and rounding done in createViewHolderInternal.
         */
        public override fun createEmptyViewHolderInternal(parentAdapter: ItemAdapter, itemView: View): CategoryHolder = CategoryHolder(itemView, parentAdapter)

        public override fun createViewHolderInternal(parentAdapter: ItemAdapter, itemView: View): CategoryHolder {
            // The style's height dimension gives the cell size. In compact mode it becomes the
            // width and the height fills the parent; otherwise it becomes the height and the width
            // fills the parent.
            val itemSize = itemView.resources.getDimensionPixelOffset(cellStyle.heightDimen)
            if (compact) {
                itemView.layoutParams.height = LayoutParams.MATCH_PARENT
                itemView.layoutParams.width = itemSize
            } else {
                itemView.layoutParams.height = itemSize
                itemView.layoutParams.width = LayoutParams.MATCH_PARENT
            }

            // Corners are rounded by clipping the view to a rounded outline with the
            // cells_rounding radius.
            val corner = itemView.resources.getDimensionPixelOffset(R.dimen.cells_rounding).toFloat()
            itemView.outlineProvider = RoundedOutlineProvider(corner)
            itemView.clipToOutline = true
            return CategoryHolder(itemView, parentAdapter)
        }
    }

    companion object {
        private val GLIDE_OPTIONS: HashMap<PhotoStyle, RequestOptions> = HashMap()

        /**
         * One option set per PhotoStyle, scaled by the default text scale and with animation
         * turned off.
         */
        init {
            for (style in PhotoStyle.values()) {
                GLIDE_OPTIONS.put(
                    style,
                    (PhotoStyleUtils.photoStyleOptions(style).sizeMultiplier(UiUtils.defaultTextScale).dontAnimate() as GlideRequestOptions).error(),
                )
            }
        }

        /**
         * Maps catalog id to photo style. Every adapter shares it, and each adapter's init clears
         * it.
         */
        private val catalogPhotoStyles: HashMap<Long, PhotoStyle> = HashMap()

        /** The Glide options of each photo style, for the cells' photo loads. */
        fun getGlideOptions(): HashMap<PhotoStyle, RequestOptions> = GLIDE_OPTIONS

        /** The style the adapter's cells are drawn with. */
        fun getCellStyle(adapter: CategoryAdapter): CategoryItemStyle = adapter.cellStyle

        @JvmStatic
        fun getHeaderStyle(adapter: CategoryAdapter): ItemPhotoMode = adapter.headerStyle

        /**
         * Static bridge that lets callers outside the class reach the private createCellState; the
         * same caching rules apply.
         */
        @JvmStatic
        fun createCellState(adapter: CategoryAdapter, cell: CategoryCell, position: Int, isSelected: Boolean, shade: Boolean): ItemHolder =
            adapter.createCellState(cell, position, isSelected, shade)
    }
}
