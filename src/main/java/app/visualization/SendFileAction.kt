/*
 * Action that ignores its FragmentManager argument and asks the controller to show the given file
 * as a capture.
 */
package app.visualization

import androidx.fragment.app.FragmentManager
import java.io.File

internal class SendFileAction(private val file: File) : (VisualizationController, FragmentManager) -> Unit {

    override operator fun invoke(controller: VisualizationController, it: FragmentManager) {
        controller.showCapture(file)
    }

}
