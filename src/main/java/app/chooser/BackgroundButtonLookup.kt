/*
 * Finds the background button through the holder's findView on every call, as a plain View.
 */
package app.chooser

import android.view.View
import com.talrerel.osmose.android.duvivier.R

/**
 * Supplies the button that changes the chooser's background.
 */
internal class BackgroundButtonLookup(private val holder: ChooserSectionHolder) : () -> View {

    override fun invoke(): View =
        holder.findView(R.id.fragment_part_chooser_background_button)
}
