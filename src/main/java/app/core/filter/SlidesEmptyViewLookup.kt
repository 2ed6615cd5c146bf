/*
 * Finds the empty-slides view in the slide grid holder on each call, and the result may be null.
 */
package app.core.filter

import app.core.filter.SecondaryHomepageHolder as HomeSlideGridView
import android.view.View
import com.talrerel.osmose.android.duvivier.R

class SlidesEmptyViewLookup(private val viewFinder: HomeSlideGridView) : () -> View? {
    override fun invoke(): View? {
        return viewFinder.findViewById(R.id.fragment_home_slides_empty)
    }
}
