/*
 * Moves the home pager to its first page when the adapter has items and returns whether the page
 * actually changed. With an empty adapter it returns the supplied default's result instead.
 */
package app.core.filter

import com.talrerel.osmose.android.activities.fragments.home.HomeFragment

class ScrollHomeToFirstLambda(
    private val fragment: HomeFragment,
) : (HomePageView, () -> Boolean) -> Any {

    override fun invoke(
        homePageView: HomePageView,
        defaultValue: () -> Boolean
    ): Any {
        return if (fragment.adapter!!.itemCount > 0) {
            with(homePageView.pager) {
                val previous = pager.currentItem
                pager.currentItem = 0
                previous != 0
            }
        } else {
            defaultValue()
        }
    }

}
