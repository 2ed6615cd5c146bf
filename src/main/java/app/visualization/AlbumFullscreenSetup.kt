/*
 * Sets up a fullscreen photo album. It puts click listeners on the root view and the close button,
 * and builds a fit-centre ARGB_8888 photo adapter that is stored on the ToolAlbumFullscreen before
 * its photos load. It then binds the pager to that stored adapter and moves to the requested start
 * page.
 */
package app.visualization

import android.graphics.Bitmap
import com.talrerel.osmose.android.activities.fragments.visualization.ToolAlbumFullscreen
import com.talrerel.osmose.android.adapters.PhotoAdapter
import app.android.util.PhotoStyle

class AlbumFullscreenSetup(
    private val fullscreen: ToolAlbumFullscreen
) : (AlbumFullscreenViews) -> Unit {

    override fun invoke(
        views: AlbumFullscreenViews
    ) {
        // The second BoxGroup argument tells the two listeners apart: 0 for the root view and 1
        // for the close button.
        views.
            rootView.
            setOnClickListener(
                BoxGroup(fullscreen, 0)
            )
        views.
            closeButton.
            setOnClickListener(
            BoxGroup(fullscreen, 1)
            )
        val adapter = PhotoAdapter(fullscreen)
        adapter.setPhotoStyle(
            PhotoStyle.FIT_CENTER
        )
        adapter.setBitmapConfig(
            Bitmap.Config.ARGB_8888
        )
        adapter.visible = false
        adapter.dispatchDiffUpdates()
        ToolAlbumFullscreen.setAdapter(fullscreen, adapter)
        ToolAlbumFullscreen.loadPhotos(fullscreen)
        views.
            pager.
            setAdapter(
                ToolAlbumFullscreen.getAdapter(fullscreen)
            )
        val position = fullscreen.requireArguments().getInt(
            "INITIAL_POSITION_KEY",
            0
        )
        // A missing INITIAL_POSITION_KEY reads as 0, which is already the pager's first page, so
        // only other values move it.
        if (position != 0) {
            views.pager.setCurrentItem(position)
        }
    }
}
