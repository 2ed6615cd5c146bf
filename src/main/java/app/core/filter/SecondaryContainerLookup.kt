/*
 * Finds the home fragment's secondary container view through the given view finder, and the result
 * may be null.
 */
package app.core.filter

import app.core.filter.NavigationController as HomeViewFinder
import android.view.View
import com.talrerel.osmose.android.duvivier.R

class SecondaryContainerLookup(private val viewFinder: HomeViewFinder) :
    () -> View? {

    override fun invoke(): View? =
        viewFinder.findViewById(R.id.fragment_home_secondary_container)
}
