/*
 * Finishes home page setup once layout is done. It attaches a page-change listener to the pager
 * and snaps the panel controller to its current state without animation. It then pads the pager
 * and the arrow buttons so they clear the bottom panel buttons, and only after that lets the
 * fragment pick its first page. The padding uses the taller of the two panel buttons, so it needs
 * their measured heights and must run after layout.
 */
package app.core.filter

import android.os.Bundle
import android.util.TypedValue
import app.core.filter.NavigationState as HomePanelState
import android.view.ViewGroup
import android.widget.RelativeLayout
import app.launch.AnimationMode
import com.talrerel.osmose.android.activities.fragments.home.HomeFragment
import com.talrerel.osmose.android.adapters.AdapterHelpers
import com.talrerel.osmose.android.duvivier.R

class HomeAfterLayoutAction(private val fragment: HomeFragment, private val arguments: Bundle?) :
    (HomePageView) -> Unit {
    override fun invoke(homeView: HomePageView) {
        // pager listeners
        val pageChangeCallback = PageChangeListener(fragment)
        // Kept on the view so that HomePageView.onDestroy can unregister this same callback
        // instance.
        homeView.pageChangeCallback = pageChangeCallback
        homeView.pager.pager.registerOnPageChangeCallback(pageChangeCallback)

        val controller = homeView.primaryLayout
        // Every move uses INSTANT so that restoring the state shows no animation; the dim overlay
        // is faded in whenever a panel is open and out in the default state.
        when (controller.state) {
            HomePanelState.DEFAULT_STATE -> {
                controller.hidePrimary(AnimationMode.INSTANT)
                controller.hideSecondary(AnimationMode.INSTANT)
                controller.fadeAlpha(AnimationMode.INSTANT, false)
            }
            HomePanelState.DISPLAY_PRIMARY -> {
                controller.showPrimary(AnimationMode.INSTANT)
                controller.hideSecondary(AnimationMode.INSTANT)
                controller.fadeAlpha(AnimationMode.INSTANT, true)
            }
            HomePanelState.DISPLAY_SECONDARY -> {
                controller.showSecondary(AnimationMode.INSTANT)
                controller.hidePrimary(AnimationMode.INSTANT)
                controller.fadeAlpha(AnimationMode.INSTANT, true)
            }
            else -> Unit // Nothing to do by default
        }
        // update slide with bottom padding corresponding to panel height to avoid overlap of buttons
        val bottomPadding = Math.max(
            controller.primaryButton.height, controller.secondaryButton.height
        )
        // In landscape neither the pager padding nor the arrow margins change; only the search
        // button margin below is applied.
        if (!homeView.isLandscape) {
            val pager = homeView.pager
            val current = pager.pager
            current.setPadding(
                current.paddingLeft, current.paddingTop, current.paddingRight, bottomPadding
            )

            // adjust next and previous buttons of pager
            val margin =
                bottomPadding + AdapterHelpers.toPixels(homeView.context, TypedValue.COMPLEX_UNIT_DIP, 6).toInt()
            // Arrows sit 6dp above the panel buttons: if toPixels turns 6dp into 12px, 48px
            // buttons give a 60px bottom margin. Arrows that are absent, or whose params are not
            // margin params, are left untouched.
            homeView.photoController.getPreviousIconView()?.layoutParams
                ?.let { it as? ViewGroup.MarginLayoutParams }
                ?.let {
                    it.bottomMargin = margin
                }
            homeView.photoController.getNextIconView()?.layoutParams
                ?.let { it as? ViewGroup.MarginLayoutParams }
                ?.let {
                    it.bottomMargin = margin
                }
        }
        // do same on search button
        homeView.searchButtonContainer.layoutParams.let {
            (it as RelativeLayout.LayoutParams)
                .bottomMargin = bottomPadding +
                homeView.resources.getDimensionPixelOffset(
                    R.dimen.home_search_button_bottom_margin
                )
        }

        // apply rounded style
        homeView.secondaryController.rounded = true

        // Runs last, so the first page is chosen after the page callback and the paddings are in
        // place.
        fragment.selectInitialPage(arguments)
    }
}
