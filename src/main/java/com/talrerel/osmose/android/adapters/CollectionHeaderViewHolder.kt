/*
 * Holds the collection name, collection description and description text views of a header row,
 * looked up once when the holder is built, and sets the block's heading from a string resource.
 */
package com.talrerel.osmose.android.adapters

import android.view.View
import android.widget.TextView
import app.views.AbstractItemView
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.TalrerelTextView
import listadapter.ItemAdapter
import app.merged.TextHelpers

internal class CollectionHeaderViewHolder(
    itemView: View,
    adapter: ItemAdapter
) : AbstractItemView(itemView, adapter) {

    val collectionName: TextView = itemView.findViewById(R.id.fragment_description_details_collection_name)
    val collectionDescription: TextView = itemView.findViewById(R.id.fragment_description_details_collection_description)
    val description: TextView = itemView.findViewById(R.id.fragment_description_details_description)

    init {
        // The heading is filled here rather than on bind because its text never depends on the
        // bound item.
        itemView.findViewById<TalrerelTextView>(R.id.fragment_description_details_fulldesc_title).text =
            TextHelpers.stringOf(itemView.context, R.string.description)
    }
}
