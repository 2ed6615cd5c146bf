/*
 * Finds the close text button through the holder's findView on each call, as a View.
 */
package app.chooser

import android.view.View
import com.talrerel.osmose.android.duvivier.R

/**
 * Supplies the text button that closes the chooser.
 */
internal class CloseTextLookup(private val holder: ChooserSectionHolder) : () -> View {

    override fun invoke(): View =
        holder.findView(R.id.fragment_configurator_close_text)
}
