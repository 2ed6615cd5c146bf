/*
 * A click callable: whatever view it is given, it opens url through WebLinks with the fragment's
 * activity, so the fragment must be attached, or requireActivity throws.
 */
package datasheet.ui

import app.web.WebLinks
import com.talrerel.osmose.android.activities.fragments.datasheet.DatasheetFragment

/**
 * Showcase button of the datasheet that opens the feedback form at the given url; the label is the
 * button's text.
 */
class DatasheetFragmentCompanion(
    private val fragment: DatasheetFragment,
    private val url: String,
    private val label: String?,
) : Function1<Any?, Unit> {
    override fun invoke(view: Any?) {
        WebLinks.open(fragment.requireActivity(), url)
    }
}
