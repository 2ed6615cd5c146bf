/*
 * Holds the views of one recap row, looking up only the ones its configuration type uses. The
 * secondary constructor picks which set to find by type. Every field is nullable and stays null
 * for views that type skips, and all fields stay null when only the primary constructor runs.
 * Callers must null-check fields according to the type the holder was built with.
 */
package com.talrerel.osmose.android.adapters

import android.view.View
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.TalrerelImageView
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.generic.ConfigurationViewType
import app.views.AbstractItemView
import app.merged.TextHelpers
import listadapter.ItemAdapter

class RecapViewHolder(itemView: View, adapter: ItemAdapter) :
    AbstractItemView(itemView, adapter) {
    /**
     * Filled for ACCESSORY_HEADER, FURNITURE, ACCESSORY, SHADE and SHADE_HEADER, and it is the
     * only field the two header types set.
     */
    var priceView: TextView? = null
    var titleView: TextView? = null
    var detailsView: TextView? = null
    var extraInformationView: TextView? = null
    var descriptionView: TextView? = null
    /**
     * The sales coefficient, extra information and variant views are looked up only for FURNITURE
     * rows.
     */
    var salesCoefficientView: TalrerelImageView? = null
    var photoView: TalrerelImageView? = null
    var variantSpinner: Spinner? = null
    /**
     * Only ACCESSORY and SHADE rows look up the main container and the quantity view.
     */
    var mainContainer: LinearLayout? = null
    var variantLayout: View? = null
    var quantityView: TextView? = null
    /**
     * Any type that is not listed leaves every view field null.
     */
    constructor(itemView: View, type: ConfigurationViewType, adapter: ItemAdapter) : this(itemView, adapter) {
        when (type) {
            ConfigurationViewType.ACCESSORY_HEADER -> {
                priceView = itemView.findViewById(R.id.item_recap_price)
            }
            ConfigurationViewType.FURNITURE -> {
                titleView = itemView.findViewById(R.id.item_recap_title)
                detailsView = itemView.findViewById(R.id.item_recap_details)
                extraInformationView = itemView.findViewById(R.id.item_recap_extra_information)
                descriptionView = itemView.findViewById(R.id.item_recap_description)
                priceView = itemView.findViewById(R.id.item_recap_price)
                salesCoefficientView = itemView.findViewById(R.id.item_recap_sales_coefficient)
                photoView = itemView.findViewById(R.id.item_recap_photo)
                variantLayout = itemView.findViewById(R.id.item_recap_furniture_variant_layout)
                variantSpinner = itemView.findViewById(R.id.item_recap_furniture_variant_spinner)
                // The version label is optional in the layout. When it is present, its text is set
                // once here to the capitalized version string rather than on each bind.
                itemView.findViewById<TextView?>(R.id.item_recap_furniture_variant_label)
                    ?.let {
                        val ctx = itemView.context
                        val text = TextHelpers.capitalizeFirst(TextHelpers.stringOf(ctx, R.string.version))
                        it.text = text
                    }
            }
            ConfigurationViewType.ACCESSORY, ConfigurationViewType.SHADE -> {
                mainContainer = itemView.findViewById(R.id.item_recap_main_container)
                titleView = itemView.findViewById(R.id.item_recap_title)
                priceView = itemView.findViewById(R.id.item_recap_price)
                detailsView = itemView.findViewById(R.id.item_recap_details)
                descriptionView = itemView.findViewById(R.id.item_recap_description)
                photoView = itemView.findViewById(R.id.item_recap_photo)
                quantityView =
                    itemView.findViewById(R.id.item_recap_quantity)
            }
            ConfigurationViewType.SHADE_HEADER -> {
                priceView = itemView.findViewById(R.id.item_recap_price)
            }
            else -> {}
        }
    }
}
