/*
 * Supplier that looks up the close-title container view through the holder and wraps it in a new
 * ConfiguratorTitleHolder each time it is invoked.
 */
package app.chooser

import android.view.View
import app.visualization.ConfiguratorTitleHolder
import com.talrerel.osmose.android.duvivier.R

internal class CloseTitleContainerLookup(private val holder: ChooserSectionHolder) : () -> ConfiguratorTitleHolder {

    override fun invoke(): ConfiguratorTitleHolder {
        val titleView = holder.findView<View>(
            R.id.fragment_configurator_close_title_container
        )
        return ConfiguratorTitleHolder(titleView)
    }
}
