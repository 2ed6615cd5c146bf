/*
 * Finds the doubling switch through the holder's findView on each call, typed as a SwitchCompat
 * for its checked state.
 */
package app.chooser

import androidx.appcompat.widget.SwitchCompat
import com.talrerel.osmose.android.duvivier.R

/**
 * Supplies the switch that doubles the shade.
 */
internal class DoubledSwitchLookup(private val holder: ChooserSectionHolder) : () -> SwitchCompat {

    override fun invoke(): SwitchCompat =
        holder.findView<SwitchCompat>(R.id.fragment_part_chooser_doubled_switch)
}
