/*
 * A leaf chooser that lists shade items in a grid. The mini flag picks the column resource and
 * selectability, the header height comes from a dimension, and a boolean resource decides whether
 * thumbnails are masked as circles.
 */
package com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.content.leaf

import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.ChooserNavigationShades
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.core.model.objects.server.Catalog
import app.chooser5.NoShadeLabel
import app.android.util.PhotoStyle

class ChooserItemsShades : ChooserItems_Base(ChooserNavigationShades.chooserKey) {

    override val title: String by lazy(NoShadeLabel(this))

    override fun photoStyle(catalog: Catalog): PhotoStyle = catalog.shadesPhotoStyle()

    override fun getColumnCount(): Int = requireContext().resources.getInteger(
        if (mini) R.integer.part_chooser_mini_shades_recyclers_columns
        else R.integer.part_chooser_shades_recyclers_columns
    )

    /**
     * ChooserItems_Base.rowCountOf reads this value as the height of the trailing spacer row.
     */
    override fun getHeaderHeight(): Int = resources.getDimensionPixelOffset(R.dimen.part_chooser_shade_margins)

    override val hasError = false
    /**
     * This is a getter, so the resource is read again on every access and needs an attached
     * fragment each time.
     */
    override val isCircular: Boolean get() = resources.getBoolean(R.bool.display_circular_shade_photos)
    override val isSelectable get() = mini

    companion object
}
