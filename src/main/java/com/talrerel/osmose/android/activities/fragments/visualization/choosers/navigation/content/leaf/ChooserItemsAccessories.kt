/*
 * A leaf chooser that lists accessory items in a grid using the catalog's accessories photo style.
 * Whether the mini layout is in use decides the column count, hasError and isSelectable.
 */
package com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.content.leaf

import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.ChooserNavigationAccessories
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.core.model.objects.server.Catalog
import app.chooser5.NoAccessoryLabel
import app.android.util.PhotoStyle

class ChooserItemsAccessories : ChooserItems_Base(ChooserNavigationAccessories.chooserKey) {

    override val title: String by lazy(NoAccessoryLabel(this))

    override fun photoStyle(catalog: Catalog): PhotoStyle = catalog.accessoriesPhotoStyle()

    /**
     * The mini flag picks one of two integer resources; for example, a mini layout reads
     * part_chooser_mini_accessories_recyclers_columns.
     */
    override fun getColumnCount(): Int = requireContext().resources.getInteger(
        if (mini) R.integer.part_chooser_mini_accessories_recyclers_columns
        else R.integer.part_chooser_accessories_recyclers_columns
    )

    /**
     * Both flags follow mini, so they are true only in the mini layout; thumbnails are never
     * circular here.
     */
    override val hasError get() = mini
    override val isCircular = false
    override val isSelectable get() = mini

    companion object
}
