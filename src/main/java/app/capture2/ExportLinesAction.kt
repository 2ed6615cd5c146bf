/*
 * In line-editor mode, loads the current base capture into the editor by queuing an
 * EditorLoadCommand. The command's source is the absolute path of the capture's displayed photo,
 * and its target is the capture's lines.
 */
package app.capture2

import com.talrerel.osmose.core.model.enums.enums_3d.Mode3d
import editor.command.EditorLoadCommand
import app.chooser2.VisualizationPresenter
import java.io.File

object ExportLinesAction : (VisualizationPresenter) -> Unit {
    override fun invoke(controllerOp: VisualizationPresenter) {
        val state = controllerOp.model
        // Also returns early when there is no base capture or it has no photo to display.
        if (state.mode != Mode3d.LINE_EDITOR) {
            return
        }
        state.currentState.project.environment().currentBaseCapture()?.let { cap ->
            val initialPath = cap.photoToDisplay()?.let { File(it) }

            initialPath?.let { path ->
                val absolutePath = path.absolutePath
                val lines = cap.lines()
                val command = EditorLoadCommand(1)
                command.sourceName = absolutePath
                command.targetName = lines
                command.errorHandler = null
                command.subscription = null
                command.enqueue()
            }
        }
    }
}
