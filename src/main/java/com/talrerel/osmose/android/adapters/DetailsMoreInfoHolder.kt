/*
 * Holds the two more-info containers and the middle view of a details row. It sets the section
 * title to the flavor's information text once at construction, so binding only has to fill the
 * containers.
 */
package com.talrerel.osmose.android.adapters

import app.fragments.getFlavorString
import android.view.View
import android.view.ViewGroup
import app.views.AbstractItemView
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.TalrerelTextView
import listadapter.ItemAdapter

class DetailsMoreInfoHolder internal constructor(itemView: View, parent: ItemAdapter) : AbstractItemView(itemView, parent) {
    val moreInfoContainer: ViewGroup = itemView.findViewById(R.id.fragment_description_details_moreinfo_container)
    val moreInfoContainerSecond: ViewGroup = itemView.findViewById(R.id.fragment_description_details_moreinfo_container2)
    val middleView: View = itemView.findViewById(R.id.middle)

    init {
        itemView.findViewById<TalrerelTextView>(R.id.fragment_description_details_moreinfo_title).text = getFlavorString(itemView.context, R.string.information)
    }
}
