/*
 * Wraps a point of information in a PointOfInterestItem and shows it, animated, for the given
 * fragment. It is shown through the controller's sceneController, which is the ItemPopupView type
 * imported here under the SceneController alias.
 */
package app.visualization

import androidx.fragment.app.FragmentManager
import app.catalog.items.ItemPopupView as SceneController
import app.catalog.items.PointOfInterestItem
import app.launch.AnimationMode
import com.talrerel.osmose.android.activities.fragments.visualization.VisualizationMainFragment
import com.talrerel.osmose.core.model.objects.server.PointOfInformation

class ShowPointOfInformationAction(
    private val fragment: VisualizationMainFragment,
    private val information: PointOfInformation
) : (VisualizationController, FragmentManager) -> Unit {

    override fun invoke(
        toolbox: VisualizationController,
        fragmentManager: FragmentManager
    ) {
        val popup: SceneController = toolbox.sceneController
        val item = PointOfInterestItem(information)
        val animType: AnimationMode = AnimationMode.ANIMATE
        popup.show(fragment, item, animType)
    }
}
