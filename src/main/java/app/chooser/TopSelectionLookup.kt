package app.chooser

import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.TalrerelTextView

/**
 * Supplier that finds the top selection label through the holder as a TalrerelTextView. Another
 * view type throws.
 */
internal class TopSelectionLookup(private val holder: ChooserSectionHolder) : () -> TalrerelTextView {

    override fun invoke(): TalrerelTextView =
        holder.findView(R.id.fragment_part_chooser_top_selection) as TalrerelTextView
}
