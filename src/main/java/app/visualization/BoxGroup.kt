/*
 * Click handler for the fullscreen album; only the close button does anything.
 */
package app.visualization

import android.view.View
import com.talrerel.osmose.android.activities.fragments.visualization.ToolAlbumFullscreen

/**
 * Clicks of the fullscreen album: kind 0 is a tap on the root, which only keeps it from reaching
 * the views below; kind 1 is the close button, which hides the fullscreen album.
 */
class BoxGroup(private val fullscreen: ToolAlbumFullscreen, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // Any other kind takes the click without doing anything.
        if (kind == 1) {
            fullscreen.onBackPressed()
        }
    }
}
