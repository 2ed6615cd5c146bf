/*
 * Looks up the holder's SurfaceView by its layout id each time it is invoked.
 */
package app.videoplayer

import android.view.SurfaceView
import com.talrerel.osmose.android.duvivier.R

internal class SurfaceViewLookup(private val fragment: VideoViewHolder) : () -> SurfaceView {
    override fun invoke(): SurfaceView = fragment
        .controlsViewOf(R.id.video_fragment_surface_view)
}
