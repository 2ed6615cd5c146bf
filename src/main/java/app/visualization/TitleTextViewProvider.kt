/*
 * Finds the configurator title text view in the owning holder. It backs the holder's lazy
 * titleText, so this lookup runs once per holder.
 */
package app.visualization

import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.TalrerelTextView

class TitleTextViewProvider(
    private val owner: ConfiguratorTitleHolder,
) : () -> TalrerelTextView {
    override fun invoke(): TalrerelTextView =
        owner.findViewById(R.id.fragment_configurator_title_text) as TalrerelTextView
}
