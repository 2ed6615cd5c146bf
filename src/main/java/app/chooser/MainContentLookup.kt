/*
 * Finds the chooser's content view through the holder's findView on every call, as a plain View.
 */
package app.chooser

import android.view.View
import com.talrerel.osmose.android.duvivier.R

/**
 * Supplies the view holding the chooser's content.
 */
internal class MainContentLookup(private val holder: ChooserSectionHolder) : () -> View {

    override fun invoke(): View =
        holder.findView(R.id.fragment_part_chooser_main_content)
}
