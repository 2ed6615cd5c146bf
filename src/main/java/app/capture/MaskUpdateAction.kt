/*
 * Refreshes a capture's mask from a mask source and updates the database. An invalid mask is
 * cleared, a mask without an id gets one from listByTypes, and an existing mask is detached.
 */
package app.capture

import app.capture.CaptureRepository.Companion.daoOf
import app.geometry.MaskSource
import com.talrerel.osmose.core.model.objects.runtime.environments.captures.BaseCapture

class MaskUpdateAction(
    private val mask: BaseCapture.Mask,
    private val maskSource: MaskSource,
    private val repository: CaptureRepository,
    private val capture: BaseCapture
) : () -> Unit {

    override fun invoke() {
        mask.cleanMask()
        mask.maskAsString = maskSource.maskString.takeIf { it?.isNotEmpty() ?: false }
        // The image is kept only when a non-empty mask string was set.
        mask.maskAsImage = maskSource.image.takeIf { mask.maskAsString != null }
        if (!mask.isValid) {
            daoOf(repository).clearCapture(capture.type(), capture.id())
        } else if (mask.id() <= 0) {
            mask.setId(daoOf(repository).listByTypes(capture.type(), setOf(capture))[0])
        } else {
            daoOf(repository).detach(capture)
        }
    }
}
