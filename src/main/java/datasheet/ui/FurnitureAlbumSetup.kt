/*
 * Wires the album screen: a click listener goes on the root view, and a new PhotoAdapter is
 * attached to the holder's pager. The adapter is registered with the fragment as a state listener
 * and stored on it before the album is refreshed.
 */
package datasheet.ui

import android.graphics.Bitmap
import android.view.View
import app.android.util.PhotoStyle
import app.ui2.ClickDispatcher
import com.talrerel.osmose.android.activities.fragments.datasheet.FurnitureAlbumFragment
import com.talrerel.osmose.android.adapters.PhotoAdapter

internal class FurnitureAlbumSetup(
    private val view: View,
    private val fragment: FurnitureAlbumFragment,
) : (DetailsViewHolder) -> Unit {
    override fun invoke(holder: DetailsViewHolder) {
        view.setOnClickListener(ClickDispatcher(fragment, 7))
        PhotoAdapter(fragment).apply {
            setBitmapConfig(Bitmap.Config.ARGB_8888)
            setPhotoStyle(PhotoStyle.FIT_CENTER)
            visible = false
            dispatchDiffUpdates()

            holder.photo.value.adapter = this
            stateListeners.add(fragment)
            // Photos are requested only when the adapter starts empty.
            if (!hasPhotos()) {
                fragment.loadPhotos()
            }
            fragment.photoAdapter = this
            fragment.refreshAlbum()
        }
    }
}
