/*
 * Finds the home fragment's secondary button through the given view finder; the result is null
 * when the lookup finds nothing.
 */
package app.core.filter

import app.core.filter.NavigationController as HomeViewFinder
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.TalrerelButton

class SecondaryButtonLookup(private val viewFinder: HomeViewFinder) :
    () -> TalrerelButton? {

    override fun invoke(): TalrerelButton? =
        viewFinder.findViewById(R.id.fragment_home_secondary_button)
}
