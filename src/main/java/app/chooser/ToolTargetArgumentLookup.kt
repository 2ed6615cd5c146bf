/*
 * Reads the tool chooser's target id list from the container's arguments and throws
 * IllegalStateException when it is absent.
 */
package app.chooser

import android.os.Build
import android.os.Bundle
import app.configurator5.InstanceIdList
import com.talrerel.osmose.android.activities.fragments.visualization.choosers.Chooser_Container

internal class ToolTargetArgumentLookup(private val container: Chooser_Container) : () -> InstanceIdList {

    override fun invoke(): InstanceIdList {
        // requireArguments throws if no arguments bundle is set.
        val bundle: Bundle = container.requireArguments()
        // API 33 and later use the typed getSerializable overload. Older releases use the untyped
        // one with a nullable cast.
        val target = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getSerializable("ToolChooserTargetKey", InstanceIdList::class.java)
        } else {
            bundle.getSerializable("ToolChooserTargetKey") as InstanceIdList?
        }
        return target ?: throw IllegalStateException(
            "Could not retrieve ToolChooserTargetKey serializable value."
        )
    }
}
