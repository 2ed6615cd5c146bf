/*
 * Resolves a back-style request on the home page as an animated chain of fallbacks, consuming it
 * at the first step that reports a change and otherwise leaving the answer to the caller's
 * default.
 */
package app.core.filter

import app.launch.AnimationMode
import com.talrerel.osmose.android.activities.fragments.home.HomeFragment

class AnimateSwitchAction(private val fragment: HomeFragment) :
    (HomePageView, () -> Boolean) -> Boolean {
    override fun invoke(homeView: HomePageView, defaultValue: () -> Boolean) =
        if (homeView.primaryLayout
                .returnToDefault(AnimationMode.ANIMATE)
        ) {
            true
        } else if (homeView.secondaryController
                .hide(AnimationMode.ANIMATE)
        ) {
            // The selected point is cleared only when hiding the popup actually changed something.
            fragment.controller!!.setSelectedPoi(fragment, null)
            true
        } else {
            defaultValue()
        }
}
