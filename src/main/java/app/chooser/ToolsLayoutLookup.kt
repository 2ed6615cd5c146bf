package app.chooser

import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.layouts.TalrerelLinearLayout

/**
 * Supplier that finds the tools layout through the holder and casts it to TalrerelLinearLayout. A
 * mismatched view type throws.
 */
internal class ToolsLayoutLookup(private val holder: ChooserSectionHolder) : () -> TalrerelLinearLayout {

    override fun invoke(): TalrerelLinearLayout =
        holder.findView(R.id.fragment_part_chooser_tools) as TalrerelLinearLayout
}
