/*
 * Supplier that returns the tabs-line view found through the holder, typed as a plain View.
 */
package app.chooser

import android.view.View
import com.talrerel.osmose.android.duvivier.R

internal class TabsLineLookup(private val holder: ChooserSectionHolder) : () -> View {

    override fun invoke(): View =
        holder.findView(R.id.fragment_part_chooser_tabs_line)
}
