/*
 * A callable that takes the details view holder; running it calls showNavigationHelp on the
 * fragment it was built with.
 */
package datasheet

import com.talrerel.osmose.android.activities.fragments.datasheet.FurnitureAlbumFragment
import datasheet.ui.DetailsViewHolder

/**
 * Refreshes the album of the furniture search once the album's view is ready.
 */
class AlbumUpdateTask(private val fragment: FurnitureAlbumFragment) : (DetailsViewHolder) -> Unit {
    override fun invoke(holder: DetailsViewHolder) {
        fragment.showNavigationHelp()
    }
}
