/*
 * Finds the chooser header through the holder's findView on every call, as a plain View.
 */
package app.chooser

import android.view.View
import com.talrerel.osmose.android.duvivier.R

/**
 * Supplies the chooser's header.
 */
internal class ChooserHeaderLookup(private val holder: ChooserSectionHolder) : () -> View {

    override fun invoke(): View =
        holder.findView(R.id.fragment_part_chooser_header)
}
