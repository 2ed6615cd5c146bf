/*
 * Finds the back button through the holder's findView on each call, as a plain View.
 */
package app.chooser

import android.view.View
import com.talrerel.osmose.android.duvivier.R

/**
 * Supplies the button that goes back one level in the chooser.
 */
internal class BackButtonLookup(private val holder: ChooserSectionHolder) : () -> View {

    override fun invoke(): View =
        holder.findView(R.id.fragment_configurator_back_button)
}
