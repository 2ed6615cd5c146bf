package app.chooser5

import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.content.leaf.ChooserItems_Base
import com.talrerel.osmose.android.duvivier.R

/** Reads whether the part chooser mini content is enabled. */
class MiniContentFlag(private val fragment: ChooserItems_Base) : () -> Boolean {
    /**
     * Read from resources on every call, so the value can differ by resource qualifier.
     */
    override fun invoke(): Boolean {
        return fragment.resources.getBoolean(R.bool.enable_part_chooser_mini_content)
    }
}
