/*
 * Builds a new ConfiguratorTitleHolder that wraps the recap title view, found by id. Each call
 * creates a fresh holder around that view.
 */
package app.visualization

import android.view.View
import com.talrerel.osmose.android.duvivier.R

class RecapTitleProvider(private val recapFragmentHolder: RecapFragmentHolder) :
    Function0<ConfiguratorTitleHolder> {
    override fun invoke(): ConfiguratorTitleHolder {
        return ConfiguratorTitleHolder(
            recapFragmentHolder.findViewById<View>(R.id.fragment_recap_title)
        )
    }
}
