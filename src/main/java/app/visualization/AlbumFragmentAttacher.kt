/*
 * Adds the album tool fragment to the 3D side view if it is not there yet and queues an album
 * refresh on it. The fragment is found by its tag, or else created with NORMAL navigation and
 * CatalogArgs.ALBUM opening arguments and added with a fade. Either way, a RefreshPhotoAlbumAction
 * (aliased CatalogPresenterHolder) runs on it once its view is ready.
 */
package app.visualization

import android.os.Bundle

import androidx.fragment.app.FragmentManager

import com.talrerel.osmose.android.activities.fragments.BaseFragment
import com.talrerel.osmose.android.activities.fragments.visualization.ToolAlbum
import com.talrerel.osmose.android.duvivier.R
import app.presentation.state.CatalogArgs
import app.fragments.bindings.NavigationMode
import app.visualization.RefreshPhotoAlbumAction as CatalogPresenterHolder

internal object AlbumFragmentAttacher : (VisualizationController, FragmentManager) -> Unit {
    override fun invoke(
        host: VisualizationController,
        fragmentManager: FragmentManager
    ) {
        // The same tag is used for this lookup and for the add below, so repeated calls reuse one
        // fragment instead of stacking copies.
        var toolAlbum =
            fragmentManager.findFragmentByTag("tool_album_tag") as ToolAlbum?
        var ALBUM: ToolAlbum
        if (toolAlbum == null) {
            val args = Bundle()
            BaseFragment.putOpeningArgs(
                args,
                NavigationMode.NORMAL,
                CatalogArgs.ALBUM
            )
            ALBUM = ToolAlbum().apply { arguments = args }
            // commitNow attaches the fragment synchronously, so it is already added when
            // runWhenViewReady is called below.
            fragmentManager
                .beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .add(
                    R.id.fragment_visualization_3d_sideview,
                    ALBUM,
                    "tool_album_tag"
                )
                .commitNow()
        } else {
            ALBUM = toolAlbum
        }
        // The refresh always takes effect through runWhenViewReady, whether the fragment was just
        // created or reused.
        ALBUM.runWhenViewReady(
            CatalogPresenterHolder(ALBUM)
        )
    }
}
