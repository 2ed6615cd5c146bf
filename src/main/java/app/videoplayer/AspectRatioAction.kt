/*
 * Sets the holder's frame layout to the video's display aspect ratio, with width scaled by the
 * pixel aspect ratio.
 */
package app.videoplayer

import androidx.media3.common.VideoSize

internal class AspectRatioAction(private val videoSize: VideoSize) : (VideoViewHolder) -> Unit {
    override fun invoke(vh: VideoViewHolder) {
        vh.videoViewLoader().value.setAspectRatio(
                videoSize.run {
                    // Zero height yields 1f instead of dividing; for example, 1920x1080 with a
                    // pixel ratio of 1.0 gives about 1.78.
                    if (height == 0) 1f
                    else width * pixelWidthHeightRatio / height
                }
        )
    }
}
