/*
 * Fills a section's header and validation button from the fragment and routes the button's clicks
 * to a ClickDispatcher built from the fragment and 6.
 */
package app.catalog.ui

import com.talrerel.osmose.android.activities.fragments.catalog.CatalogParametricBaseFragment
import app.ui2.ClickDispatcher

class ParametricViewBinder(private val fragment: CatalogParametricBaseFragment<*>) : (SectionHolder) -> Unit {
    override fun invoke(view: SectionHolder) {
        view.headerView.text = fragment.getHeaderText()
        view.validationButton.text = fragment.getNextButtonText()
        // Each bind sets a new listener, which replaces any earlier one.
        view.validationButton.setOnClickListener(ClickDispatcher(fragment, 6))
    }
}
