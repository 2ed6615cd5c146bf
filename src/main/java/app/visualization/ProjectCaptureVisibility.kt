/*
 * Sets the project-capture drawing button to the given visibility, but only when the controller
 * finds that button; the fragment manager is unused.
 */
package app.visualization

import androidx.fragment.app.FragmentManager
import app.configurator2.DrawingAction
import kotlin.jvm.internal.Lambda

class ProjectCaptureVisibility(val visible: Boolean) :
  Lambda<Unit>(2),
  Function2<VisualizationController, FragmentManager, Unit> by { mainController, _ ->
    if (mainController.findButtonView(DrawingAction.PROJECT_CREATE_CAPTURE) != null) {
      mainController.setButtonState(DrawingAction.PROJECT_CREATE_CAPTURE, visible)
    }
  }
