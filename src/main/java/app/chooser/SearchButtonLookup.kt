/*
 * Supplier that searches for the search button inside the tools button view rather than the whole
 * holder, so that lazy view is resolved first.
 */
package app.chooser

import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.TalrerelImageButton

internal class SearchButtonLookup(private val holder: ChooserSectionHolder) : () -> TalrerelImageButton {

    override fun invoke(): TalrerelImageButton =
        holder.toolsButtonLazy.value.findViewById(R.id.fragment_configurator_title_search_button)
}
