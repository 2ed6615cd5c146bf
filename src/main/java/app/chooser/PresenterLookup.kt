/*
 * Each call finds the title container through the holder and wraps it in a new
 * ConfiguratorTitleHolder, so every call builds a fresh wrapper.
 */
package app.chooser

import app.visualization.ConfiguratorTitleHolder
import com.talrerel.osmose.android.duvivier.R

/**
 * Wraps the chooser's title bar in the ConfiguratorTitleHolder that presents the chooser title.
 */
internal class PresenterLookup(private val holder: ChooserSectionHolder) : () -> ConfiguratorTitleHolder {

    override fun invoke(): ConfiguratorTitleHolder =
        ConfiguratorTitleHolder(holder.findView(R.id.fragment_configurator_close_title_container))
}
