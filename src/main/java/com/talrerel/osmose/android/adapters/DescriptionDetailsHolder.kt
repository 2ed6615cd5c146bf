/*
 * Holds the views of a description-details row, found once when the holder is built so that
 * binding code reads them as fields. The indicative price label gets its flavor text right away.
 * The request-info button is found only on first access.
 */
package com.talrerel.osmose.android.adapters

import app.fragments.getFlavorString
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.views.AbstractItemView
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.TalrerelButton
import com.talrerel.osmose.android.util.views.TalrerelImageView
import com.talrerel.osmose.android.util.views.TalrerelTextView
import listadapter.ItemAdapter

class DescriptionDetailsHolder internal constructor(itemView: View, parent: ItemAdapter) : AbstractItemView(itemView, parent) {
    val topLayout: View = itemView.findViewById(R.id.fragment_description_details_top_layout)
    val nameView: TalrerelTextView = itemView.findViewById(R.id.fragment_description_details_name)
    /**
     * This label's text is set once here, not at bind time.
     */
    val indicativePriceView: View = itemView.findViewById<TalrerelTextView>(R.id.fragment_description_details_indicative_price).also {
        it.text = getFlavorString(it.context, R.string.indicated_price)
    }
    val priceView: TextView = itemView.findViewById(R.id.fragment_description_details_price)
    val priceIcon: TalrerelImageView = itemView.findViewById(R.id.fragment_description_details_price_icon)
    val ecotaxView: TextView = itemView.findViewById(R.id.fragment_description_details_ecotax)
    val buttonsContainerFirst: LinearLayout = itemView.findViewById(R.id.fragment_description_details_buttons_container_1)
    val buttonsContainerSecond: LinearLayout = itemView.findViewById(R.id.fragment_description_details_buttons_container_2)
    /**
     * Looked up lazily, so a layout without this button only fails, through !!, if the button is
     * actually used.
     */
    val requestInfoButton by lazy<TalrerelButton> { itemView.findViewById<TalrerelButton>(R.id.fragment_description_details_request_info)!! }
}
