/*
 * Restores the slide pager after the home view comes back and reopens the slide at the pager's
 * current position.
 */
package app.core.filter

import com.talrerel.osmose.android.activities.fragments.home.HomeFragment
import app.launch.AnimationMode

class HomeSlidesPageRestorer(private val fragment: HomeFragment) :
    (HomeView) -> Unit {
    override fun invoke(view: HomeView) {
        val pager = view.pager
        // A missing adapter counts as zero items, so the arrows update only when there is at least
        // one slide.
        if ((pager.pager.adapter?.itemCount ?: 0) > 0) {
            pager.updateArrows(AnimationMode.INSTANT)
        }
        // Runs whether or not there are items.
        fragment.openSlide(pager.pager.currentItem)
    }
}
