/*
 * Creates a ToolVideos fragment whose arguments carry normal-navigation opening args and the
 * configuration's furniture id under VideoListFurnitureKey. It adds the fragment to the right
 * toolbox container through the controller's slide transaction.
 */
package app.visualization

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import app.fragments.bindings.NavigationMode
import com.talrerel.osmose.android.activities.fragments.BaseFragment
import com.talrerel.osmose.android.activities.fragments.visualization.ToolVideos
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.core.model.objects.runtime.Configuration

class ToolVideosAttacher(private val configuration: Configuration) :
    (VisualizationController, FragmentManager) -> Unit {
  override fun invoke(controller: VisualizationController, manager: FragmentManager) {
    val f = ToolVideos().apply {
      arguments = Bundle().apply {
        BaseFragment.putOpeningArgs(this, NavigationMode.NORMAL, null)
        putLong("VideoListFurnitureKey", configuration.furniture().id())
      }
    }
    // commitNow attaches the fragment before invoke returns, so it can be found by its tag right
    // away.
    controller.beginSlideTransaction(manager, false).add(
        R.id.visualization_toolbox_right_container, f, "tool_videos_fragment_tag"
    ).commitNow()
  }
}
