/*
 * Finds the shade rotate button through the holder's findView on each call, as a plain View.
 */
package app.chooser

import android.view.View
import com.talrerel.osmose.android.duvivier.R

/**
 * Supplies the rotate button of the shade tools.
 */
internal class RotateButtonLookup(private val holder: ChooserSectionHolder) : () -> View {

    override fun invoke(): View =
        holder.findView(R.id.fragment_part_chooser_rotate_button)
}
