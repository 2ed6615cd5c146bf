/*
 * Sets up an album's recycler with a caching linear layout manager and the album's adapter, then
 * attaches it.
 */
package app.visualization

import android.util.TypedValue
import com.talrerel.osmose.android.activities.fragments.visualization.ToolAlbum
import com.talrerel.osmose.android.adapters.AdapterHelpers
import com.talrerel.osmose.android.util.recycler.LayoutManagerCachingLinear
import app.recycler.RecyclerConfigurator
import kotlin.jvm.internal.Lambda

class AlbumRecyclerSetup(
  val album: ToolAlbum,
) : Lambda<Unit>(1), Function1<AlbumViewHolder, Unit> by {
  /**
   * The album must already have an adapter, or the !! throws.
   */
  RecyclerConfigurator
    .applyLinearLayout(
      LayoutManagerCachingLinear(it.recycler.context),
      it.recycler,
      ToolAlbum.getAdapter(album)!!,
    ).apply {
      animateItems = false
      // The spacing is 6 dp converted to pixels by toPixels.
      addSpacing(AdapterHelpers.toPixels(it.context, TypedValue.COMPLEX_UNIT_DIP, 6).toInt())
      headerView = it.emptyView
      // The configurator is registered with the album before attach is called.
      album.configurators.add(this)
      attach()
    }
}
