/*
 * Returns the view the holder finds for the configurator title's close button id, or null.
 */
package app.visualization

import android.view.View
import com.talrerel.osmose.android.duvivier.R

class CloseButtonLookup(
        private val holder: ConfiguratorTitleHolder
) : () -> View? {
    override fun invoke(): View? = holder.findView(R.id.fragment_configurator_title_close_button)
}
