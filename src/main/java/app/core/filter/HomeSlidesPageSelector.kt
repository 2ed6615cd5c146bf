/*
 * Optionally returns the primary layout to its default state, then moves the pager to the
 * controller's active slide.
 */
package app.core.filter

import com.talrerel.osmose.android.activities.fragments.home.HomeFragment
import app.launch.AnimationMode

class HomeSlidesPageSelector(
    private val focusMode: FocusMode,
    private val fragment: HomeFragment,
) : (HomeView) -> Unit {
    override fun invoke(view: HomeView) {
        if (focusMode == FocusMode.GIVE_FOCUS) {
            view.primaryLayout.returnToDefault(AnimationMode.ANIMATE)
        }
        // The !! throws if the fragment's controller is null; a null active slide leaves the pager
        // where it is.
        val activeHomeSlide = fragment.controller!!.bindings.activeSlide
        activeHomeSlide?.let {
            // The pager position is the active slide's index in the adapter's slides list.
            view.pager.pager.setCurrentItem(fragment.adapter!!.slides.indexOf(it))
        }
    }
}
