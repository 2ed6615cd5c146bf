/*
 * A leaf chooser that lists theme items; it reuses the catalog's shades photo style and never
 * allows selection or reports an error.
 */
package com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.content.leaf

import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.ChooserNavigationThemes
import com.talrerel.osmose.core.model.objects.server.Catalog
import app.chooser5.NoThemeLabel
import app.chooser5.ThemeColumnCount
import app.android.util.PhotoStyle

class ChooserItemsThemes : ChooserItems_Base(ChooserNavigationThemes.chooserKey) {

    override val title: String by lazy(NoThemeLabel(this))

    /**
     * Unlike the other leaf choosers, the column count ignores the mini flag; ThemeColumnCount
     * computes it once and the value is reused.
     */
    private val themeColumns: Int by lazy(ThemeColumnCount(this))

    override fun photoStyle(catalog: Catalog): PhotoStyle = catalog.shadesPhotoStyle()

    override fun getColumnCount(): Int = themeColumns

    override val hasError = false
    override val isCircular = false
    override val isSelectable = false

    companion object
}
