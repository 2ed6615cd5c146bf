/*
 * Looks up the configurator title close button in the FragmentRegistry on each call, without
 * caching it.
 */
package app.visualization

import android.view.View
import com.talrerel.osmose.android.duvivier.R

/**
 * Getter for the close button.
 */
internal class CloseButtonFinder(private val fragment: FragmentRegistry) : () -> View {

    override operator fun invoke(): View = fragment.findViewById(R.id.fragment_configurator_title_close_button)
}
