/*
 * Looks up the holder's aspect-ratio frame layout by its layout id each time it is invoked.
 */
package app.videoplayer

import androidx.media3.ui.AspectRatioFrameLayout
import com.talrerel.osmose.android.duvivier.R

internal class FrameLayoutLookup(private val fragment: VideoViewHolder) : () -> AspectRatioFrameLayout {
    override fun invoke(): AspectRatioFrameLayout = fragment
        .controlsViewOf(R.id.video_fragment_frame)
}
