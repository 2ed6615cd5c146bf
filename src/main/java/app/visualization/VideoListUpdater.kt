/*
 * Loads the videos of the furniture whose id is in the fragment's arguments and chooses how to
 * show them. With more than one video the list goes to the adapter and the controls are hidden.
 * With exactly one, the list is cleared, the controls are shown and the video is posted for
 * playback on the main thread. With none, the list is cleared and the controls are hidden.
 */
package app.visualization

import com.talrerel.osmose.android.activities.fragments.visualization.ToolVideos
import com.talrerel.osmose.android.adapters.VideoItemAdapterItem
import com.talrerel.osmose.android.adapters.VideosAdapter
import com.talrerel.osmose.core.model.enums.FillMode
import com.talrerel.osmose.core.model.objects.server.Video
import app.db2.DataAccess
import kotlin.jvm.internal.Lambda

class VideoListUpdater(
  val videos: ToolVideos,
  val adapter: VideosAdapter,
) : Lambda<Unit>(1), Function1<VideosSectionHolder, Unit> by { holder ->
  val items = mutableListOf<VideoItemAdapterItem>()
  /**
   * The loading indicator is animated before the lookup and hidden in both branches.
   */
  holder.loadingView.animateAlpha()
  /**
   * When no furniture has that id, items stays empty and the no-video path below is taken.
   */
  DataAccess
    .getFurnitureData()
    .findById(videos.requireArguments().getLong("VideoListFurnitureKey"))
    ?.let { furniture ->
      DataAccess
        .getFurnitureData()
        .fillDetails(
          listOf(furniture),
          FillMode.ALL,
        )
      // fillDetails with FillMode.ALL runs before videos is read; a null videos list adds nothing,
      // and a null entry in it makes the !! throw.
      furniture.videos?.forEach { video ->
        items.add(
          VideoItemAdapterItem(
            adapter,
            video!!,
          ),
        )
      }
    }
  // A single video is played directly instead of being listed
  if (items.size <= 1) {
    // Posting an empty list also clears rows left from an earlier call, including in the
    // zero-video case.
    adapter.postItems(emptyList())
    holder.loadingView.hideDelayed()
    val content = items.firstOrNull()
    if (content == null) {
      ToolVideos.setShowControls(videos, false)
    } else {
      ToolVideos.setShowControls(videos, true)
      // The single item's content must be a Video, or the cast throws.
      videos.mainThread.post(VideoPlaybackAction(content.content!! as Video, videos))
    }
  } else {
    ToolVideos.setShowControls(videos, false)
    adapter.postItems(items)
    holder.loadingView.hideDelayed()
  }
}
