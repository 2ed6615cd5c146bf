package app.visualization

import com.talrerel.osmose.android.activities.fragments.visualization.ToolAlbum
import com.talrerel.osmose.android.adapters.toPixels
import com.talrerel.osmose.android.util.recycler.LayoutManagerCachingLinear
import app.recycler.RecyclerConfigurator
import kotlin.jvm.internal.Lambda

class AlbumRecyclerSetup(
  val album: ToolAlbum,
) : Lambda<Unit>(1), Function1<AlbumViewHolder, Unit> by {
  RecyclerConfigurator
    .applyLinearLayout(
      LayoutManagerCachingLinear(it.recycler.context),
      it.recycler,
      ToolAlbum.getAdapter(album)!!,
    ).apply {
      // Items appear without the initial entry animation.
      animateInitialItems = false
      // The spacing is 6 units converted to pixels by toPixels, using mode 1.
      addSpacing(it.context.toPixels(1, 6).toInt())
      emptyView = it.emptyView
      album.configurators.add(this)
      attach()
    }
}
