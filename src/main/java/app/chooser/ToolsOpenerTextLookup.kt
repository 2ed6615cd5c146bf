package app.chooser

import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.TalrerelTextView

/**
 * Supplier that finds the tools opener label through the holder as a TalrerelTextView. Another
 * view type throws.
 */
internal class ToolsOpenerTextLookup(private val holder: ChooserSectionHolder) : () -> TalrerelTextView {

    override fun invoke(): TalrerelTextView =
        holder.findView(R.id.fragment_part_chooser_tools_opener_text) as TalrerelTextView
}
