/*
 * Finds the slides RecyclerView in the slide grid holder each time it is called; the result may be
 * null.
 */
package app.core.filter

import app.core.filter.SecondaryHomepageHolder as HomeSlideGridView
import androidx.recyclerview.widget.RecyclerView
import com.talrerel.osmose.android.duvivier.R

class SlidesRecyclerLookup(private val viewFinder: HomeSlideGridView) :
    () -> RecyclerView? {

    override fun invoke(): RecyclerView? {
        return viewFinder.findViewById(R.id.fragment_home_slides_recycler)
    }
}
