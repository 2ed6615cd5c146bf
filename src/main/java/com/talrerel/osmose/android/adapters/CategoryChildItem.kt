/*
 * Builds and binds list rows for a catalog adapter's children: furniture entries, server capture
 * entries, and two kinds of footer (a label with a link button, or plain text). Each item wraps a
 * ContentItem whose contentType and, for children, categoryChildType() pick the layout in
 * getLayoutResInternal. The same two values pick the one-time view changes in
 * createViewHolderInternal and the data written on each bind in bindViewHolderInternal. The shared
 * CategoryChildAdapter host supplies display flags (read-only, button bar, extended cells,
 * schematic view, alpha selection), a cached LayoutInflater, and a pool of symbol TextViews that
 * rows hand back and reuse. Furniture details and the capture photo loader are cached on the item
 * and dropped when the host reports the position as changed.
 */
package com.talrerel.osmose.android.adapters

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.TalrerelTextView
import com.talrerel.osmose.core.model.enums.Dimension
import com.talrerel.osmose.core.model.enums.category_child.ChildType
import com.talrerel.osmose.core.model.objects.server.CategoryChild
import com.talrerel.osmose.core.model.objects.server.Furniture
import adapteritems.BaseContentItem
import db.transaction.BookmarkStore
import callbacks.ViewCallback
import listadapter.ItemAdapter
import app.android.salescolor.SalesCoefficientColors
import app.launch.RoundedOutlineProvider
import app.launch.UiUtils
import app.launch.ViewUtils
import app.ui.holder.BaseItemHolder

/**
 * One list row; every constructor sets the host, which never changes afterwards.
 */
class CategoryChildItem : BaseContentItem {
    /**
     * Unlike the other constructors, this one builds no ContentItem and passes colClass, y and
     * normalOrientation straight to BaseContentItem; the methods below read content with !! and
     * would throw if it stays null.
     */
    constructor(
        host: CategoryChildAdapter,
        y: Boolean,
        colClass: Int,
        normalOrientation: Boolean
    ) : super(colClass, y, normalOrientation) {
        this.host = host
    }

    /**
     * Row for a catalog child; whether it is furniture or a server capture is read later from the
     * child itself.
     */
    constructor(host: CategoryChildAdapter, child: CategoryChild) : super(
        ContentItem(ListItemType.CATEGORY_CHILD, categoryChild = child),
    ) {
        this.host = host
    }

    /**
     * Footer row with a label and a link button; the icon is stored in the ContentItem, but the
     * binding code below does not read it.
     */
    constructor(host: CategoryChildAdapter, label: String?, link: String?, icon: String?) : super(
        ContentItem(ListItemType.FOOTER_LINK, label, link, icon),
    ) {
        this.host = host
    }

    /**
     * Footer row that shows only a label.
     */
    constructor(host: CategoryChildAdapter, label: String?) : super(
        ContentItem(ListItemType.FOOTER_TEXT, label),
    ) {
        this.host = host
    }

    val host: CategoryChildAdapter

    /**
     * Furniture display values, computed on the first bind and reused on later binds; reset to
     * null when the host reports this position as changed.
     */
    var details: FurnitureDetails? = null

    /**
     * Thumbnail loader for a server capture, built once and reused in the same way as details.
     */
    var photoLoader: ViewCallback? = null

    /**
     * Returns true for a server capture, and for furniture when the host is read-only or the
     * furniture has no datasheet. Bind shows the visualize button only when this returns false and
     * the furniture is displayable. Example: an editable host and furniture with a datasheet give
     * false, so the button may show. Any other child type throws.
     */
    fun canVisualize(): Boolean {
        val categoryChildType = with(content!! as ContentItem) {
            categoryChild!!.categoryChildType()
        }
        return when (categoryChildType) {
            ChildType.FURNITURE -> {
                val furniture = with(content!! as ContentItem) {
                    categoryChild as Furniture
                }
                if (host.isReadOnly || !furniture.hasDatasheet()) true else false
            }
            ChildType.SERVER_CAPTURE -> {
                true
            }
            else -> {
                throw IllegalArgumentException("Unknown child category type")
            }
        }
    }

    override fun bindViewHolderInternal(
        adapter: ItemAdapter,
        holder: BaseItemHolder,
        position: Int,
        payloads: MutableList<Any?>?,
    ) {
        // Binds from the adapter's item at this position rather than from this item's content,
        // while caching into this item's own fields.
        val vh = holder as CatalogItemViewHolder
        val item = host.getItem(position)!! as CategoryChildItem
        val itemContent = item.content!! as ContentItem
        val context = vh.itemView.context
        if (host.removeChangedPosition(position)) {
            //Force the details to be recreated if the position has changed
            details = null
            // The capture loader is cleared as well, so a capture row also rebuilds its loader.
            photoLoader = null
        }
        when (itemContent.contentType) {
            ListItemType.CATEGORY_CHILD -> {
                val child = itemContent.categoryChild!!
                when (child.categoryChildType()) {
                    ChildType.FURNITURE -> {
                        val furniture = child as Furniture
                        // The local copy shadows the field so the null check smart-casts; a newly
                        // built object is stored back into the field at the end of this block.
                        var details = details
                        if (details == null) {
                            details = FurnitureDetails()
                            // A trailing asterisk marks the price, e.g. "120.00" becomes
                            // "120.00*"; a null price stays null, which later hides both price
                            // views.
                            details.price = furniture.priceAsString()?.plus("*")
                            // The schematic flag on the host decides which photo the row shows,
                            // and it is fixed into the cache until details are reset.
                            details.photo = if (host.schematicView) furniture.schematicPhoto() else furniture.mainPhoto()
                            details.onLoad = androidx.media3.exoplayer.analytics.g(host, details, 18)
                            // Bookmark state is read once from the BookmarkStore here; later binds
                            // reuse the cached flag until details are reset.
                            if (host.isButtonBarEnabled) {
                                val bookmarks = BookmarkStore.instance()
                                details.bookmarked = bookmarks.isBookmarked(furniture.id())
                            }
                            // Extended fields are filled only for non-room furniture on hosts with
                            // extended cells. A missing dimension shows as "-", and so does max
                            // load when hasMaxLoad() is false.
                            if (host.hasExtendedCells() && !furniture.isRoom) {
                                details.symbols = furniture.symbolsAsList()
                                details.x = furniture.getDimensionAsString(Dimension.X, false) ?: "-"
                                details.y = furniture.getDimensionAsString(Dimension.Y, false) ?: "-"
                                details.z = furniture.getDimensionAsString(Dimension.Z, false) ?: "-"
                                details.maxLoad = if (furniture.hasMaxLoad()) furniture.maxLoadAsString(false) else "-"
                                details.maxLoadTitle = furniture.maxLoadShortTitleAsString()
                                details.description = furniture.shortDescription()
                            }
                            // priceNew holds the tint color derived from the sales coefficient and
                            // is applied to the salesCoefficient view below.
                            details.priceNew = SalesCoefficientColors.colorForCoefficient(host.context(), furniture.displayedSalesCoefficient())
                            details.highlight = furniture.isHighlighted
                            this.details = details
                        }
                        // With a photo, the old image is cleared before the cached onLoad callback
                        // loads into the thumbnail, so a recycled holder does not keep the
                        // previous row's picture. Without one, a placeholder on the background
                        // color is shown.
                        if (details.photo != null) {
                            ViewUtils.clearImage(vh.thumbnail, null)
                            val onLoad = details.onLoad!!
                            onLoad.call(vh.thumbnail)
                        } else {
                            val color = UiUtils.getColorCompat(context, R.color.background)
                            vh.thumbnail.setBackgroundColor(color)
                            vh.thumbnail.setImageResource(R.drawable.placeholder_no_photo)
                        }
                        vh.highlight.visibility = if (details.highlight) View.VISIBLE else View.GONE
                        SalesCoefficientColors.applyTint(vh.salesCoefficient, details.priceNew)
                        vh.label.text = furniture.name()
                        // In extended cells the price is shown in the details panel
                        // (priceExtended) instead, so the basic price view is hidden there.
                        if (details.price == null || host.hasExtendedCells()) {
                            vh.price.visibility = View.GONE
                        } else {
                            vh.price.visibility = View.VISIBLE
                            vh.price.text = details.price

                        }
                        if (host.isButtonBarEnabled) {
                            // The bookmark control needs both the enable_bookmarks resource flag
                            // and a non-room item.
                            val showBookmark = context.resources.getBoolean(R.bool.enable_bookmarks) && !furniture.isRoom
                            val showVisualize = !canVisualize() && furniture.isDisplayable
                            //Show/hide controls
                            vh.bookmark.visibility = if (showBookmark) View.VISIBLE else View.GONE
                            // Listeners are set to null when a control is hidden, so a recycled
                            // holder keeps no listener from its previous row; the bookmark passes
                            // 0 and the visualize button passes 1 as the last argument.
                            vh.bookmark.setOnClickListener(
                                if (showBookmark) {
                                    FurnitureClickListener(host, this, furniture, position, 0)
                                } else {
                                    null
                                },
                            )
                            vh.bookmark.setBookmarked(details.bookmarked)
                            vh.visualize.visibility = if (showVisualize) View.VISIBLE else View.GONE
                            vh.visualize.setOnClickListener(
                                if (showVisualize) {
                                    FurnitureClickListener(host, this, furniture, position, 1)
                                } else {
                                    null
                                },
                            )
                        }
                        // Rooms hide the extended panel entirely, which matches their details
                        // never getting extended values.
                        if (host.hasExtendedCells()) {
                            if (furniture.isRoom) {
                                vh.extendedContainer.visibility = View.GONE
                            } else {
                                vh.extendedContainer.visibility = View.VISIBLE
                                val showSymbols = details.symbols.isNotEmpty()
                                val showPrice = details.price != null
                                val showDescription = details.description != null
                                vh.priceExtended.visibility = if (showPrice) View.VISIBLE else View.GONE
                                vh.priceExtended.text = details.price
                                vh.symbols.visibility = if (showSymbols) View.VISIBLE else View.GONE
                                vh.symbolsDivider.visibility = if (showSymbols) View.VISIBLE else View.GONE
                                // Move the current symbol views back into the shared pool for reuse
                                val pool = host.symbolViewPool
                                // Children go into the pool from last to first. With an empty pool
                                // and children A, B, C, the pool becomes C, B, A, and removeAt(0)
                                // below hands out C first.
                                for (index in vh.symbols.childCount - 1 downTo 0) {
                                    pool.views.add(vh.symbols.getChildAt(index) as TextView)
                                }
                                vh.symbols.removeAllViews()
                                if (showSymbols) {
                                    details.symbols.forEach { text ->
                                        val isCompactLayout = host.isReadOnly
                                        val fontFile = host.symbolsFontFile
                                        val view: TextView
                                        // A new symbol view is inflated only when the pool is
                                        // empty. It uses the pool's context, which must be
                                        // non-null here, a smaller text size for read-only hosts,
                                        // and the host's symbol font if one is set. Pooled views
                                        // keep the size and font they were created with.
                                        if (pool.views.isEmpty()) {
                                            val poolContext = pool.context!!
                                            val symbolView = LayoutInflater.from(poolContext)
                                                .inflate(R.layout.item_furniture_symbol, vh.symbols, false) as TalrerelTextView
                                            view = symbolView
                                            if (isCompactLayout) {
                                                symbolView.setTextSize(TypedValue.COMPLEX_UNIT_PX, poolContext.resources.getDimensionPixelOffset(R.dimen.text_furniture_symbols_small).toFloat())
                                            } else {
                                                symbolView.setTextSize(TypedValue.COMPLEX_UNIT_PX, poolContext.resources.getDimensionPixelOffset(R.dimen.text_furniture_symbols).toFloat())
                                            }
                                            if (fontFile != null) {
                                                symbolView.setFont(fontFile)
                                            }
                                        } else {
                                            view = pool.views.removeAt(0)
                                        }
                                        view.text = text
                                        vh.symbols.addView(view)
                                    }
                                }
                                vh.xValue.text = details.x
                                vh.yValue.text = details.y
                                vh.zValue.text = details.z
                                vh.maxLoadValue.text = details.maxLoad
                                vh.maxLoadTitle.text = details.maxLoadTitle
                                vh.description.visibility = if (showDescription) View.VISIBLE else View.GONE
                                vh.description.text = details.description
                                // The divider between price and description shows only when both
                                // are present.
                                vh.priceDescDivider.visibility =
                                    if (showPrice && showDescription) View.VISIBLE else View.GONE
                                val priceLp = vh.priceExtended.layoutParams as RelativeLayout.LayoutParams
                                val descriptionLp = vh.description.layoutParams as RelativeLayout.LayoutParams
                                // Rules are changed in place on params that may still carry rules
                                // from a previous bind, so each case first clears the conflicting
                                // rule by setting it to 0. Price alone is centered instead of
                                // end-aligned; description alone is centered instead of placed
                                // before the divider; with both, centering is removed and they sit
                                // side by side. When neither shows, the params are left as they
                                // were.
                                if (showPrice && !showDescription) {
                                    priceLp.addRule(RelativeLayout.ALIGN_PARENT_END, 0)
                                    priceLp.addRule(RelativeLayout.CENTER_HORIZONTAL)
                                } else if (showDescription && !showPrice) {
                                    descriptionLp.addRule(RelativeLayout.START_OF, 0)
                                    descriptionLp.addRule(RelativeLayout.CENTER_HORIZONTAL)
                                } else if (showPrice && showDescription) {
                                    priceLp.addRule(RelativeLayout.CENTER_HORIZONTAL, 0)
                                    descriptionLp.addRule(RelativeLayout.CENTER_HORIZONTAL, 0)
                                    descriptionLp.addRule(RelativeLayout.START_OF, R.id.item_furniture_description_divider)
                                    priceLp.addRule(RelativeLayout.ALIGN_PARENT_END)
                                }
                            }
                        }
                    }
                    ChildType.SERVER_CAPTURE -> {
                        // The capture loader is built from the child's main photo on the first
                        // bind and reused until the position changes.
                        if (photoLoader == null) {
                            val photo = child.mainPhoto()
                            photoLoader = androidx.media3.exoplayer.analytics.g(photo, host, 17)
                        }
                        val loader = photoLoader
                        loader!!.call(vh.thumbnail)
                        vh.label.text = child.name()
                    }
                    else -> {
                        throw IllegalArgumentException("Unknown category child type")
                    }
                }
                // With alpha selection on, disabled positions fade the thumbnail and label to 0.3
                // and enabled ones use 1.0; with it off, alpha is left untouched.
                if (host.alphaSelection) {
                    val alpha = if (host.isPositionEnabled(position)) 1.0f else 0.3f
                    vh.thumbnail.alpha = alpha
                    vh.label.alpha = alpha
                }
            }
            ListItemType.FOOTER_LINK -> {
                // The footer label and link text must be non-null here, or the !! throws.
                vh.label.text = itemContent.label!!
                vh.button.text = itemContent.link!!
                vh.button.setOnClickListener(com.google.android.material.snackbar.a_2(host, itemContent, 8))
            }
            ListItemType.FOOTER_TEXT -> {
                vh.label.text = itemContent.label!!
            }
        }
    }

    /**
     * This holder is built from the view and adapter only, without the host or a content type.
     */
    override fun createEmptyViewHolderInternal(adapter: ItemAdapter, itemView: View): BaseItemHolder {
        return CatalogItemViewHolder(itemView, adapter)
    }

    /**
     * Runs once per created holder and changes the inflated layout itself, so bind only has to
     * fill in data.
     */
    override fun createViewHolderInternal(adapter: ItemAdapter, itemView: View): BaseItemHolder {
        val itemContent = content!! as ContentItem
        return when (itemContent.contentType) {
            ListItemType.CATEGORY_CHILD -> {
                val child = itemContent.categoryChild!!
                val childType = child.categoryChildType()
                //Force cells to have rounded corners
                val roundingAmount = host.context().resources.getDimensionPixelOffset(R.dimen.cells_rounding)
                // The corner radius comes from the cells_rounding dimension and applies to every
                // child row, furniture or capture.
                itemView.outlineProvider = RoundedOutlineProvider(roundingAmount.toFloat())
                itemView.clipToOutline = true
                when (childType) {
                    ChildType.FURNITURE -> {
                        val mainView = itemView.findViewById<RelativeLayout>(R.id.item_furniture_main_view)
                        val basicView = mainView.findViewById<RelativeLayout>(R.id.item_furniture_basic_view)
                        // New views go right after the basic view, and addIndex moves one further
                        // when the details panel is added. Example: with the basic view at index
                        // 1, the details panel goes in at index 2 and addIndex becomes 3.
                        var addIndex = mainView.indexOfChild(basicView) + 1
                        if (host.hasExtendedCells()) {
                            // The details panel fills the row's height and is aligned to the end;
                            // its id is the anchor of the START_OF rule on basicLp below.
                            val layout = inflaterFor(itemView).inflate(
                                R.layout.item_furniture_details,
                                mainView,
                                false,
                            )
                            val lp = RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                            )
                            lp.addRule(RelativeLayout.ALIGN_PARENT_END)
                            mainView.addView(layout, addIndex, lp)
                            addIndex += 1
                        }
                        //Apply RelativeLayout rules
                        val backgroundLp = itemView.findViewById<View>(R.id.item_furniture_background).layoutParams as RelativeLayout.LayoutParams
                        val indicatorsLp = itemView.findViewById<View>(R.id.item_furniture_indicators).layoutParams as RelativeLayout.LayoutParams
                        // Both branches put the background above the catalog footer; they differ
                        // only in where the indicators go.
                        if (host.isButtonBarEnabled) {
                            backgroundLp.addRule(RelativeLayout.ABOVE, R.id.item_furniture_catalog_footer)
                            //Add buttons view
                            val layout = inflaterFor(itemView).inflate(
                                R.layout.item_furniture_buttons_new_ui,
                                mainView,
                                false,
                            )
                            val lp = RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                            )
                            lp.addRule(RelativeLayout.ALIGN_PARENT_START)
                            lp.addRule(RelativeLayout.ALIGN_PARENT_END)
                            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                            basicView.addView(layout, addIndex, lp)
                            //Modify the indicators view parameters
                            indicatorsLp.addRule(RelativeLayout.BELOW, R.id.item_furniture_buttons)
                            indicatorsLp.removeRule(RelativeLayout.ALIGN_PARENT_TOP)
                        } else {
                            backgroundLp.addRule(RelativeLayout.ABOVE, R.id.item_furniture_catalog_footer)
                            //Modify the indicators view parameters
                            indicatorsLp.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                            indicatorsLp.removeRule(RelativeLayout.BELOW)
                        }
                        //Place the basic info panel before the details if we have them
                        val basicLp = basicView.layoutParams as RelativeLayout.LayoutParams
                        if (host.hasExtendedCells()) {
                            basicLp.addRule(RelativeLayout.START_OF, R.id.item_furniture_details)
                        }
                    }
                    // Server captures keep the basic layout unchanged apart from the rounded
                    // outline.
                    ChildType.SERVER_CAPTURE -> {
                    }
                    else -> {
                        throw IllegalArgumentException("Unknown category child type")
                    }
                }
                // The holder receives the child type so it can match the layout built above.
                CatalogItemViewHolder(host, itemView, itemContent.contentType, childType, adapter)
            }
            // Footers get no child type.
            ListItemType.FOOTER_LINK, ListItemType.FOOTER_TEXT -> CatalogItemViewHolder(host, itemView, itemContent.contentType, null, adapter)
            else -> throw IllegalArgumentException("Unknown category child content type")
        }
    }

    /**
     * The inflater is created from the first view's context and cached on the host, so all items
     * of that host share it; checkNotNull only guards the cached value.
     */
    fun inflaterFor(view: View): LayoutInflater {
        if (host.internalInflater == null) {
            val inflater = LayoutInflater.from(view.context)
            host.internalInflater = inflater
        }
        return checkNotNull(host.internalInflater) { "internalInflater" }
    }

    /**
     * The layout choice matches createViewHolderInternal: furniture uses the base furniture layout
     * that createViewHolderInternal extends, captures use the basic child layout, and each footer
     * type has its own layout. Unsupported child types throw with the type in the message.
     */
    override fun getLayoutResInternal(): Int {
        val itemContent = content!! as ContentItem
        return when (itemContent.contentType) {
            ListItemType.CATEGORY_CHILD -> {
                val child = itemContent.categoryChild!!
                when (child.categoryChildType()) {
                    ChildType.FURNITURE -> R.layout.item_furniture_base
                    ChildType.SERVER_CAPTURE -> R.layout.item_categorychild_basic
                    else -> throw IllegalArgumentException("Unsupported child type : " + child.categoryChildType())
                }
            }
            ListItemType.FOOTER_LINK -> R.layout.utils_list_footer_button
            ListItemType.FOOTER_TEXT -> R.layout.utils_list_footer_text
        }
    }
}
