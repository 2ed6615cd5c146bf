/*
 * Supplies the chooser's title. The string resource is looked up through the chooser on every call
 * rather than cached, so each call reflects the chooser's current resources.
 */
package app.content

import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.content.ChooserConfigurableTargets

/**
 * The title of the chooser listing configurable targets.
 */
class ChooserConfigurableTargetsTitle(private val chooser: ChooserConfigurableTargets) : () -> String {
    override fun invoke(): String = chooser.getString(R.string.configurable_targets_title)
}
