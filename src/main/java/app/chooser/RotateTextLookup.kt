/*
 * Supplier that finds the rotate-text view through the holder. A view of another type makes the
 * cast throw.
 */
package app.chooser

import android.widget.TextView
import com.talrerel.osmose.android.duvivier.R

internal class RotateTextLookup(private val holder: ChooserSectionHolder) : () -> TextView {

    override fun invoke(): TextView =
        holder.findView(R.id.fragment_part_chooser_rotate_text) as TextView
}
