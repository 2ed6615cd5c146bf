/*
 * A Callable that, when called, builds a MaskArrayUpdateAction from the repository, the capture
 * and the guide types, and invokes it at once on the calling thread. It returns Unit, so a
 * Callable-based scheduler sees only completion or failure.
 */
package app.settings

import app.capture.CaptureRepository
import app.capture.GuideType
import app.capture.MaskArrayUpdateAction
import com.talrerel.osmose.core.model.objects.runtime.environments.captures.BaseCapture
import java.util.concurrent.Callable

/** Kind 6 (CaptureSaveAction): attaches the guides to the stored capture. */
class CaptureSavingTask(
    private val repository: CaptureRepository,
    private val capture: BaseCapture,
    private val savingModes: Array<GuideType>,
    private val kind: Int,
) : Callable<Unit> {

    override fun call() = MaskArrayUpdateAction(repository, capture, savingModes).invoke()
}
