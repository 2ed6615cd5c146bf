/*
 * Adds a new CameraFragment into the controller's occultation view under a fixed tag, committing
 * at once so it is attached before invoke returns.
 */
package app.visualization

import androidx.fragment.app.FragmentManager
import com.talrerel.osmose.android.activities.fragments.camera.CameraFragment

object CameraFragmentAttacher : (VisualizationController, FragmentManager) -> Unit {
  override fun invoke(controller: VisualizationController, manager: FragmentManager) {
    manager.beginTransaction().add(
        controller.occultationView.id, CameraFragment(), "camera_fragment_tag"
    ).commitNow()
  }
}
