/*
 * Sends a file to the child operation of every home-load fragment, or resets the child fragment
 * when no file is given.
 */
package app.configurator5

import app.chooser2.VisualizationPresenter
import app.visualization.SendFileAction
import app.visualization.ChildFragmentResetter
import com.talrerel.osmose.android.activities.fragments.visualization.VisualizationMainFragment
import java.io.File

class FileShowAction(
    private val file: File?
) : (VisualizationPresenter) -> Unit {
    override fun invoke(model: VisualizationPresenter) {
        for (handler in model.listenerRegistry.homeLoadSuccessHandlers) {
            // The null check is repeated for each handler. With a null file, each fragment gets
            // ChildFragmentResetter instead.
            if (file != null) {
                (handler as VisualizationMainFragment).runChildOperation(operation = SendFileAction(file))
            } else {
                (handler as VisualizationMainFragment).runChildOperation(operation = ChildFragmentResetter)
            }
        }
    }
}
