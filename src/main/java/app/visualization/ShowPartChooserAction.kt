/*
 * Shows the part chooser for an instance target in the right toolbox container. When a chooser
 * tagged PartChooserFragmentTag is found, it is retargeted in place. Otherwise a new
 * Chooser_Container receives the target in its arguments.
 */
package app.visualization

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.talrerel.osmose.android.activities.fragments.visualization.choosers.Chooser_Container
import app.configurator5.InstanceIdList
import com.talrerel.osmose.android.duvivier.R

class ShowPartChooserAction(
    val target: InstanceIdList,
) : (VisualizationController, FragmentManager) -> Unit {
    override fun invoke(
        visualizationController: VisualizationController,
        fragmentManager: FragmentManager,
    ) {
        // An already shown chooser is only reused when the target allows it
        val partChooser =
            if (target.reuseExisting) {
                fragmentManager.findFragmentByTag("PartChooserFragmentTag")
            } else {
                // A null here takes the create path even while a chooser is already shown.
                null
            }
        // The found fragment is cast to Chooser_Container, so any other fragment type under that
        // tag throws.
        if (partChooser != null) {
            (partChooser as Chooser_Container).setConfigurationTarget(target)
        } else {
            val bundle = Bundle()
            // The target is stored as a Serializable under ToolChooserTargetKey in the new
            // fragment's arguments.
            bundle.putSerializable("ToolChooserTargetKey", target)
            Chooser_Container()
                .apply { arguments = bundle }
                .let {
                    // Unlike the datasheet's add, replace first removes whatever the right
                    // container holds, and commitNow does this synchronously.
                    visualizationController
                        .beginSlideTransaction(fragmentManager, false)
                        .replace(
                            R.id.visualization_toolbox_right_container,
                            it,
                            "PartChooserFragmentTag",
                        ).commitNow()
                }
        }
    }
}
