package datasheet.ui

import com.talrerel.osmose.android.activities.fragments.datasheet.FurnitureAlbumFragment

/**
 * Moves the album pager to the position stored in the fragment arguments.
 */
class AlbumInitialPositionSetter(private val fragment: FurnitureAlbumFragment) : (DetailsViewHolder) -> Unit {

    override fun invoke(holder: DetailsViewHolder) {
        // A missing key reads as 0, and position 0 is left alone because the pager already starts
        // on its first page.
        fragment.requireArguments().getInt("INITIAL_POSITION_KEY", 0).let { position ->
            if (position != 0) holder.photo.value.currentItem = position
        }
    }
}
