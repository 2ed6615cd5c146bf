/*
 * Returns the holder's current capture, or null, and switches the presenter to that capture's
 * associated 3D mode when one exists.
 */
package app.capture2

import com.talrerel.osmose.core.model.objects.runtime.environments.captures.BaseCapture
import app.chooser2.VisualizationPresenter

class GetCurrent3dModeOp(private val captureHolder: CaptureController) : (VisualizationPresenter) -> BaseCapture? {
    override fun invoke(op: VisualizationPresenter) = captureHolder.capture.also { capture ->
        if (capture != null) op.changeMode( capture.associated3dMode())
    }
}
