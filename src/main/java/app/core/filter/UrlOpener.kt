/*
 * A click handler that ignores the clicked view and opens the stored URL through WebLinks in the
 * fragment's activity.
 */
package app.core.filter

import android.view.View
import app.web.WebLinks
import com.talrerel.osmose.android.activities.fragments.home.HomeFragment

class UrlOpener(
    private val fragment: HomeFragment,
    private val url: String,
) : (View) -> Unit {

    override fun invoke(view: View) {
        WebLinks.open(fragment.requireActivity(), url)
    }
}
