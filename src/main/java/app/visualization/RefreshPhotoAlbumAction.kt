/*
 * Rebuilds the album adapter's items from the furniture album controller's photos, making one item
 * per photo and passing the photo's list index along.
 */
package app.visualization

import app.settings.FurnitureAlbumController
import com.talrerel.osmose.core.model.objects.server.Photo
import com.talrerel.osmose.android.activities.fragments.visualization.ToolAlbum

class RefreshPhotoAlbumAction(
    val toolAlbum: ToolAlbum,
) : (AlbumViewHolder) -> Unit {
    override fun invoke(holder: AlbumViewHolder) {
        // The controller must be set and be a FurnitureAlbumController, or the !! or the cast
        // throws.
        val photos =
            (toolAlbum.albumController!! as FurnitureAlbumController).getPhotos()
        // With no adapter nothing is built; otherwise all items go to the adapter in one postItems
        // call.
        toolAlbum.adapter
            ?.let { adapter ->
                photos
                    .mapIndexed { position, photo ->
                        adapter.createPhotoItem(position, photo as Photo)
                    }.let { adapter.postItems(it) }
            }
    }
}
