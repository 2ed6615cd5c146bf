/*
 * Binds the rows of a cart list. The delegate wraps a ListItem and uses its type to choose both
 * the layout and the view holder, then fills in either a furniture configuration row or a project
 * total row. Layout and holder creation switch on the item type, but binding checks the runtime
 * classes of both the content and the holder, so a row is filled only when the two match. The
 * thumbnail loader is built on the first CONFIG bind and kept on the delegate for later rebinds.
 */
package com.talrerel.osmose.android.adapters

import adapteritems.ContentItem
import adapteritems.ItemType
import adapteritems.ListItem
import app.cart.ProjectTotal as ProjectItem
import adapteritems.ProjectRecapItem
import android.content.Context
import android.view.View
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.ConfigurationViewFurniture
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.generic.ConfigurationViewItem
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.generic.ConfigurationViewType
import com.talrerel.osmose.core.model.objects.runtime.views.project.ProjectRecapView
import app.db2.DataLayer
import app.ui.holder.BaseItemHolder
import app.android.util.PhotoStyle
import app.merged.TextHelpers
import listadapter.ItemAdapter
import text.StringUtils
import app.launch.PhotoStyleUtils
import app.launch.ViewUtils
import java.util.Locale

class CartRecapDelegate : ContentItem<ListItem> {
    val callbacks: ConfigurationAdapter
    /**
     * Null until the first CONFIG bind. After that, its loader is reused on every rebind of this
     * row. The loader is itself null when the recap has no main photo.
     */
    var thumbnailBinder: CartThumbnail? = null

    constructor(callbacks: ConfigurationAdapter, item: ListItem) : super(item) {
        this.callbacks = callbacks
    }

    constructor(callbacks: ConfigurationAdapter, specialItemSize: Int) : super(false, specialItemSize) {
        this.callbacks = callbacks
    }

    override fun bindViewHolderInternal(
        adapter: ItemAdapter,
        holder: BaseItemHolder,
        layout_id: Int,
        payloads: List<Any>
    ) {
        // Unchecked cast: any holder that is not a BaseItemViewHolder throws ClassCastException
        // here, before either branch below narrows it further.
        val base = holder as BaseItemViewHolder
        val ctx: Context = base.itemView.context
        // Binding requires content to be set; the !! throws on a row with no content.
        val contentItem = this.content!!
        if (contentItem is ProjectRecapItem && base is CartFurnitureViewHolder) {
            if (thumbnailBinder == null && contentItem.type == ItemType.CONFIG) {
                thumbnailBinder = CartThumbnail()
                val recap = this.content.recap
                val category = recap.configuration.furniture()
                val mainPhoto = recap.mainPhoto()
                if (mainPhoto != null) {
                    val catalog = category.catalog()
                    // The style comes from the furniture's catalog together with the category
                    // record found by the furniture id, and is passed on to PhotoLoader.
                    val style: PhotoStyle = PhotoStyleUtils.resolvePhotoStyle(
                        catalog,
                        DataLayer.categoryData.findCategory(category.id())
                    )
                    thumbnailBinder!!.loader = PhotoLoader(callbacks, mainPhoto, style)
                } else {
                    // With no main photo the loader stays null, and the bind loop below shows the
                    // placeholder drawable instead.
                    thumbnailBinder!!.loader = null
                }
            }
            // Assumes the block above has already run on this bind or an earlier one, since the
            // binder is only created for CONFIG items.
            val thumbnails = thumbnailBinder!!
            val radius =
                ctx.resources.getDimensionPixelOffset(R.dimen.button_rounded_radius).toFloat()
            val recap = contentItem.recap
            // Hidden first so a recycled holder does not keep a header from its previous row; only
            // the ALONE position shows it again.
            base.headerLayout.visibility = View.GONE
            val container = base.cartBackground
            // ALONE and MIDDLE pass the same corner flags, and BOTTOM passes all false. Any other
            // position makes no call, so the container keeps the corners set by its last bind.
            when (recap.projectPosition()) {
                ProjectRecapView.ProjectRecapItemPosition.ALONE -> {
                    base.headerLayout.visibility = View.VISIBLE
                    ViewUtils.applyCorners(container, radius, false, false, true, true)
                }
                ProjectRecapView.ProjectRecapItemPosition.MIDDLE -> {
                    ViewUtils.applyCorners(container, radius, false, false, true, true)
                }
                ProjectRecapView.ProjectRecapItemPosition.BOTTOM -> {
                    ViewUtils.applyCorners(container, radius, false, false, false, false)
                }
                else -> {}
            }
            val dateStr: String =
                TextHelpers.dateTimeText(recap.configuration.creationDate)
            base.dateText.text = dateStr
            // Only FURNITURE entries are bound, and they all write to the same views, so with
            // several FURNITURE entries the last one wins.
            for (item in recap.items) {
                when (item.type) {
                    ConfigurationViewType.FURNITURE -> {
                        item as ConfigurationViewFurniture
                        val loader = thumbnails.loader
                        if (loader != null) {
                            // Calls the cached loader on the photo view instead of building a new
                            // request on each bind.
                            loader(base.photo)
                        } else {
                            base.photo.setImageResource(R.drawable.placeholder_no_photo)
                        }
                        val priceStr = item.configurationPrice(ConfigurationViewItem.Usage.CART)
                        // A blank price hides the view, but the text is still assigned in both
                        // cases.
                        base.priceText.visibility =
                            if (StringUtils.isBlank(priceStr)) View.GONE else View.VISIBLE
                        base.priceText.text = priceStr
                        base.nameText.text = item.name()
                        base.visualizeButton.visibility =
                            if (item.isDisplayable()) View.VISIBLE else View.GONE
                        if (item.hasReference()) {
                            base.referenceText.text = item.reference(ConfigurationViewItem.Usage.CART)
                            base.referenceText.visibility = View.VISIBLE
                        } else {
                            base.referenceText.visibility = View.GONE
                        }
                        // The quantity comes from the recap rather than the item, and is formatted
                        // with the default locale, for example the quantity label followed by " :
                        // 3".
                        base.quantityText.text = String.format(
                            Locale.getDefault(),
                            "%s : %d",
                            TextHelpers.stringOf(ctx, R.string.quantity),
                            recap.quantity
                        )
                    }
                    else -> {}
                }
            }
        } else if (contentItem is ProjectItem && base is ProjectCartViewHolder) {
            // Project row: shows the name, the last update date and an optional total taken from
            // the item's subtitle.
            val project = contentItem.project
            base.projectNameText.text = project.name()
            val dateStr: String =
                TextHelpers.dateTimeText(project.lastUpdateDate)
            base.dateText.text = dateStr
            val totalStr = contentItem.subtitle
            // A null or blank subtitle hides the total view without clearing its old text.
            val hasText = totalStr != null && !StringUtils.isBlank(totalStr)
            if (hasText) {
                base.projectTotalText.text = totalStr
                base.projectTotalText.visibility = View.VISIBLE
            } else {
                base.projectTotalText.visibility = View.GONE
            }
        }
    }

    /**
     * Uses the same holder class that header and footer rows get.
     */
    override fun createEmptyViewHolderInternal(
        adapter: ItemAdapter,
        itemView: View
    ): BaseItemHolder {
        return EmptyHomeSlideViewHolder(itemView, adapter)
    }

    override fun createViewHolderInternal(
        adapter: ItemAdapter,
        itemView: View
    ): BaseItemHolder {
        // Must stay in step with getLayoutResInternal. CONFIG pairs item_cart with
        // CartFurnitureViewHolder, RECAP pairs item_cart_project with ProjectCartViewHolder, and
        // HEADER or FOOTER pairs the separator layout with EmptyHomeSlideViewHolder. Any other
        // type throws IllegalArgumentException in both methods.
        return when ((this.content as ListItem).type()) {
            ItemType.CONFIG -> {
                CartFurnitureViewHolder(callbacks, itemView, adapter)
            }
            ItemType.RECAP -> {
                ProjectCartViewHolder(callbacks, itemView, adapter)
            }
            ItemType.HEADER, ItemType.FOOTER -> {
                EmptyHomeSlideViewHolder(itemView, adapter)
            }
            else -> throw IllegalArgumentException("Unsupported cart item type")
        }
    }
    override fun getLayoutResInternal(): Int {
        return when ((this.content as ListItem).type()) {
            ItemType.FOOTER, ItemType.HEADER -> R.layout.item_cart_separator
            ItemType.RECAP -> R.layout.item_cart_project
            ItemType.CONFIG -> R.layout.item_cart
            else -> throw IllegalArgumentException("Unsupported cart item type")
        }
    }
}
