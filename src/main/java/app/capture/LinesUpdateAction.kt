/*
 * Copies the lines of a line source onto a capture, then attaches its lines guide through the
 * repository's DAO.
 */
package app.capture

import app.capture.CaptureRepository.Companion.daoOf
import app.geometry.LinesSource
import com.talrerel.osmose.core.model.objects.runtime.environments.captures.BaseCapture

class LinesUpdateAction(
    private val lineSource: LinesSource,
    private val capture: BaseCapture,
    private val repository: CaptureRepository
) : () -> Unit {

    override fun invoke() {
        // A null or empty list is stored as null.
        capture.setLines(lineSource.lines.takeIf { it?.isNotEmpty() ?: false })
        daoOf(repository).attachTo(capture, GuideType.LINES)
    }
}
