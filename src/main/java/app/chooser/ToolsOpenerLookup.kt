package app.chooser

import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.layouts.TalrerelLinearLayout

/**
 * Supplier that finds the tools opener row through the holder as a TalrerelLinearLayout. Another
 * view type makes the cast throw.
 */
internal class ToolsOpenerLookup(private val holder: ChooserSectionHolder) : () -> TalrerelLinearLayout {

    override fun invoke(): TalrerelLinearLayout =
        holder.findView(R.id.fragment_part_chooser_tools_opener) as TalrerelLinearLayout
}
