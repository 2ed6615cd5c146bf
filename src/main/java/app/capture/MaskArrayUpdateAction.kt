package app.capture

import app.capture.CaptureRepository.Companion.daoOf
import com.talrerel.osmose.core.model.objects.runtime.environments.captures.BaseCapture

/**
 * Attaches the guides to the capture when it has an id.
 */
class MaskArrayUpdateAction(
    private val repository: CaptureRepository,
    private val capture: BaseCapture,
    private val masks: Array<GuideType>
) : () -> Unit {
    override fun invoke() {
        // A capture with id -1 has not been saved, so nothing is attached.
        if (capture.id() > -1) {
            daoOf(repository).attachTo(capture, *masks)
        }
    }
}
