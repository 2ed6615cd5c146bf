/*
 * Finds the outer close button through the holder's findView on each call, as a plain View.
 */
package app.chooser

import android.view.View
import com.talrerel.osmose.android.duvivier.R

/**
 * Supplies the close button shown outside the title bar.
 */
internal class ExternalCloseLookup(private val holder: ChooserSectionHolder) : () -> View {

    override fun invoke(): View =
        holder.findView(R.id.fragment_configurator_external_close)
}
