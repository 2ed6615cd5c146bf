/*
 * Finds and keeps the child views of one catalog list row once, at creation, so binding code can
 * write to typed fields instead of searching the view tree. The secondary constructor sizes the
 * row from the adapter's selection and read-only flags. It then looks up views by content type
 * and, for category children, by child type, removes the selection overlay in schematic mode and
 * styles read-only labels. Which fields get set depends on adapter flags, so reading a lateinit
 * field left unassigned for a row throws.
 */
package com.talrerel.osmose.android.adapters

import app.views.AbstractItemView
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.BookmarkImageView
import com.talrerel.osmose.android.util.views.TalrerelButton
import com.talrerel.osmose.android.util.views.TalrerelImageView
import com.talrerel.osmose.android.util.views.TalrerelTextView
import com.talrerel.osmose.core.model.enums.category_child.ChildType
import listadapter.ItemAdapter
import java.util.Locale
import app.fragments.getFlavorString

/**
 * The primary constructor only hands the view and adapter to the base, so every field stays unset
 * unless the secondary constructor is used.
 */
internal class CatalogItemViewHolder(
    itemView: View,
    adapter: ItemAdapter
) : AbstractItemView(itemView, adapter) {

    /**
     * Row title, set in every content-type branch and only from inside this class.
     */
    lateinit var label: TalrerelTextView
        private set
    lateinit var thumbnail: TalrerelImageView
        private set
    lateinit var highlight: TalrerelTextView
    /**
     * Stays null unless a furniture layout supplies this view id.
     */
    var salesCoefficient: TalrerelImageView? = null
    lateinit var price: TextView
    /**
     * Bookmark and visualize are bound only when the adapter enables the button bar.
     */
    lateinit var bookmark: BookmarkImageView
    lateinit var visualize: View

    /**
     * This group, through symbolsDivider, is bound only when the adapter has extended cells;
     * reading any of these fields otherwise throws.
     */
    lateinit var extendedContainer: View
    lateinit var priceExtended: TextView
    lateinit var symbols: ViewGroup
    lateinit var maxLoadTitle: TextView
    lateinit var maxLoadValue: TextView
    /**
     * The axis labels are nullable so the initial-letter assignments in the furniture branch can
     * run even when they were never looked up.
     */
    var xLabel: TextView? = null
    lateinit var xValue: TextView
    var yLabel: TextView? = null
    lateinit var yValue: TextView
    var zLabel: TextView? = null
    lateinit var zValue: TextView
    lateinit var description: TextView
    lateinit var priceDescDivider: View
    lateinit var symbolsDivider: View
    lateinit var button: TalrerelButton

    constructor(categoryAdapter: CategoryChildAdapter,
        itemView: View,
        contentType: ListItemType,
        type: ChildType?,
        adapter: ItemAdapter
    ) : this(itemView, adapter) {
        // Each branch changes the root view's existing layout params, so the view must already
        // carry params from inflation.
        when (contentType) {
            ListItemType.CATEGORY_CHILD -> {
                // Read-only adapters use the smaller row dimension; the pixel value becomes the
                // row's fixed extent along the scroll direction.
                val thickness = itemView.resources.getDimensionPixelOffset(
                    if (categoryAdapter.isReadOnly) {
                        R.dimen.categorychild_recyclers_item_height_small
                    } else {
                        R.dimen.categorychild_recyclers_item_height
                    }
                )
                // With selection allowed, the row fills the height and takes thickness as its
                // width; otherwise it is full width with thickness as its height.
                if (categoryAdapter.allowsSelection) {
                    itemView.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                    itemView.layoutParams.width = thickness
                } else {
                    itemView.layoutParams.height = thickness
                    itemView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                }
                // A null or any other child type reaches the exception below, so only furniture
                // and server-capture children can be shown.
                when (type) {
                    ChildType.FURNITURE -> {
                        thumbnail = itemView.findViewById(R.id.item_furniture_background)
                        highlight = itemView.findViewById(R.id.item_furniture_highlight)
                        val context = categoryAdapter.context()
                        // The flavor string is upper-cased with a fixed English locale, so the
                        // result does not change with the device language.
                        highlight?.text = context.getFlavorString(R.string.highlighted_product_word).uppercase(Locale.ENGLISH)
                        salesCoefficient = itemView.findViewById(R.id.item_furniture_sales_coefficient)
                        label = itemView.findViewById(R.id.item_furniture_name)
                        price = itemView.findViewById(R.id.item_furniture_price_new)

                        // Remove the selection overlay in compact layout
                        val selectionOverlay: ImageView? = itemView.findViewById(R.id.item_selection)
                        // The overlay is detached from its parent, so it is gone for the life of
                        // this holder and cannot be shown again later.
                        if (selectionOverlay != null && categoryAdapter.schematicView) {
                            (selectionOverlay.parent as ViewGroup).removeView(selectionOverlay)
                        }

                        if (categoryAdapter.isButtonBarEnabled) {
                            bookmark = itemView.findViewById(R.id.item_furniture_bookmark)
                            visualize = itemView.findViewById(R.id.item_furniture_visualize)
                        }
                        if (categoryAdapter.hasExtendedCells) {
                            extendedContainer = itemView.findViewById(R.id.item_furniture_details_container)
                            priceExtended = itemView.findViewById(R.id.item_furniture_price_extended)
                            symbols = itemView.findViewById(R.id.item_furniture_symbols)
                            maxLoadTitle = itemView.findViewById(R.id.item_furniture_max_load)
                            maxLoadValue = itemView.findViewById(R.id.item_furniture_max_load_value)
                            xLabel = itemView.findViewById(R.id.item_furniture_x)
                            xValue = itemView.findViewById(R.id.item_furniture_x_value)
                            yLabel = itemView.findViewById(R.id.item_furniture_y)
                            yValue = itemView.findViewById(R.id.item_furniture_y_value)
                            zLabel = itemView.findViewById(R.id.item_furniture_z)
                            zValue = itemView.findViewById(R.id.item_furniture_z_value)
                            description = itemView.findViewById(R.id.item_furniture_description)
                            priceDescDivider = itemView.findViewById(R.id.item_furniture_description_divider)
                            symbolsDivider = itemView.findViewById(R.id.item_furniture_symbols_divider)
                        }
                        // Runs after the extended block; when extended cells are off, the labels
                        // are still null and these safe calls do nothing.
                        xLabel?.text = categoryAdapter.xDimensionInitial
                        yLabel?.text = categoryAdapter.yDimensionInitial
                        zLabel?.text = categoryAdapter.zDimensionInitial
                    }
                    // Server-capture rows bind only the image and the name; price, highlight and
                    // the rest stay unset.
                    ChildType.SERVER_CAPTURE -> {
                        thumbnail = itemView.findViewById(R.id.item_servercapture_background)
                        label = itemView.findViewById(R.id.item_servercapture_name)
                    }
                    else -> throw IllegalArgumentException("Unknown category child type")
                }
                // Runs after either child branch because both set label; the size is given in raw
                // pixels, rounded to whole pixels.
                if (categoryAdapter.isReadOnly) {
                    label.gravity = Gravity.CENTER
                    label.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        categoryAdapter.context().resources.getDimensionPixelOffset(R.dimen.text_smaller).toFloat()
                    )
                }
            }
            // Footers wrap their content along the scroll direction instead of using the fixed
            // thickness.
            ListItemType.FOOTER_TEXT -> {
                if (categoryAdapter.allowsSelection) {
                    itemView.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                    itemView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                } else {
                    itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    itemView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                }
                // A text footer's root view is the label itself, so the layout must be a single
                // TalrerelTextView.
                label = itemView as TalrerelTextView
            }
            ListItemType.FOOTER_LINK -> {
                if (categoryAdapter.allowsSelection) {
                    itemView.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                    itemView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                } else {
                    itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    itemView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                }
                label = itemView.findViewById(R.id.utils_list_text)
                button = itemView.findViewById(R.id.utils_list_button)
            }
        }
    }
}
