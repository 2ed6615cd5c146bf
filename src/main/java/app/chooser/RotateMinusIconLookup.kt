/*
 * Finds the backwards rotate icon through the holder's findView on each call, as a plain View.
 */
package app.chooser

import android.view.View
import com.talrerel.osmose.android.duvivier.R

/**
 * Supplies the icon that rotates the shade backwards.
 */
internal class RotateMinusIconLookup(private val holder: ChooserSectionHolder) : () -> View {

    override fun invoke(): View =
        holder.findView(R.id.fragment_part_chooser_rotate_minus)
}
