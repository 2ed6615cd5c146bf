/*
 * Hides the controller's scene with animation when called; the fragment manager argument is
 * ignored.
 */
package app.visualization

import androidx.fragment.app.FragmentManager
import app.launch.AnimationMode
import kotlin.jvm.internal.Lambda

object AnimateFragmentOperation : Lambda<Unit>(2), Function2<VisualizationController, FragmentManager, Unit> by {
    mainController,
    _,
    ->
  mainController.sceneController.hide(AnimationMode.ANIMATE)
}
