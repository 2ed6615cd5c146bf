/*
 * Returns the configurator title TextView found in the chooser holder's view by its id.
 */
package app.visualization

import android.widget.TextView

import com.talrerel.osmose.android.duvivier.R

internal class ConfiguratorTitleGetter(private val holder: ChooserViewHolder) : () -> TextView {
    override fun invoke(): TextView = holder
        .findView<TextView>(R.id.fragment_configurator_title_text)
}
