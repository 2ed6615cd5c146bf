/*
 * Starts looping playback of one video in the holder's container when the video has a path or URL
 * and the tool is idle. It sets a pending load before showing the player through the tool's child
 * fragment manager.
 */
package app.visualization

import app.videoplayer.VideoFragmentHelper
import com.talrerel.osmose.android.activities.fragments.visualization.ToolVideos
import com.talrerel.osmose.core.model.objects.server.Video

class VideoPlaybackAction(
    val video: Video,
    val toolVideos: ToolVideos,
) : (VideosSectionHolder) -> Unit {
    override fun invoke(holder: VideosSectionHolder) {
        val url = video.videoPathOrUrl() ?: return
        if (!ToolVideos.isIdle(toolVideos)) {
            return
        }
        ToolVideos.setPendingLoad(toolVideos, isLoading = true)
        VideoFragmentHelper.show(
            fragmentManager = toolVideos.childFragmentManager,
            container = holder.videosContainer,
            videoUrl = url,
            videoAutoRestart = true,
        )
    }
}
