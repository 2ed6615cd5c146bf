/*
 * Sets up the videos section: it sets the title, restores its expanded state, and binds the videos
 * adapter in a vertical grid recycler that registers with the videos fragment and attaches.
 */
package app.visualization

import androidx.recyclerview.widget.RecyclerView
import com.talrerel.osmose.android.activities.fragments.visualization.ToolVideos
import com.talrerel.osmose.android.duvivier.R
import app.recycler.RecyclerConfigurator
import kotlin.jvm.internal.Lambda
import app.merged.TextHelpers

class VideosRecyclerSetup(
  val videos: ToolVideos,
) : Lambda<Unit>(1), Function1<VideosSectionHolder, Unit> by {
  it.videosTitle.setText(
    TextHelpers.stringOfView(it, R.string.videos_title),
    false,
  )
  it.videosTitle.setExpanded(it.titleExpanded)
  /**
   * setHasFixedSize tells the RecyclerView that adapter changes do not change its own size, so it
   * skips relayout of itself for them.
   */
  it.videosSection.setHasFixedSize(true)
  /**
   * The videos fragment must already have an adapter, or the !! throws.
   */
  RecyclerConfigurator
    .createGridRecycler(
      it.videosSection,
      ToolVideos.getAdapter(videos)!!,
      RecyclerView.VERTICAL,
    ).apply {
      headerView = it.emptyText
      // Tablets show three columns and other devices one.
      setSpanCount(if (it.isTablet) 3 else 1)
      addSpacing(it.resources.getDimensionPixelOffset(R.dimen.video_recyclers_itemsmargin))
      setDataListener(videos)
      videos.configurators.add(this)
      attach()
    }
}
