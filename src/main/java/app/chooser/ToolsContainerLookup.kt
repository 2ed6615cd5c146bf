/*
 * Supplier that finds the tools container through the holder and casts it to TalrerelFrameLayout.
 * A view of another type throws.
 */
package app.chooser

import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.layouts.TalrerelFrameLayout

internal class ToolsContainerLookup(private val holder: ChooserSectionHolder) : () -> TalrerelFrameLayout {

    override fun invoke(): TalrerelFrameLayout =
        holder.findView(R.id.fragment_part_chooser_tools_container) as TalrerelFrameLayout
}
