package app.chooser

import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.TalrerelImageView

/**
 * Supplier that finds the tools opener icon through the holder as a TalrerelImageView. Another
 * view type throws.
 */
internal class ToolsOpenerIconLookup(private val holder: ChooserSectionHolder) : () -> TalrerelImageView {

    override fun invoke(): TalrerelImageView =
        holder.findView(R.id.fragment_part_chooser_tools_opener_icon) as TalrerelImageView
}
