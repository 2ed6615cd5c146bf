/*
 * Binds the home view to the fragment controller's bindings. It sizes the two panels and gives the
 * pager the fragment's adapter. It configures the primary and secondary buttons from their binding
 * types and titles, and reveals the search button with animations when a resource enables it. Each
 * click target gets a NavigationClickListener on the same home view with its own index: 0 for the
 * area around the panels, 1 for the primary button and 2 for the secondary one. The fragment's
 * controller must be non-null whenever bindings is read, because the getter asserts it.
 */
package app.core.filter

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import app.launch.AnimationMode
import app.launch.TransitionType
import app.launch.ViewAnimator
import app.presentation.state.BindingType
import app.ui2.ClickDispatcher
import com.talrerel.osmose.android.activities.fragments.home.HomeFragment
import com.talrerel.osmose.android.duvivier.R

class HomeViewBinder(private val fragment: HomeFragment) :
    (HomePageView) -> Unit {
    /**
     * Read again from the controller on every access rather than cached.
     */
    private val bindings
        get() = fragment.controller!!.bindings
    override fun invoke(homeView: HomePageView) {
        val controller = homeView.primaryLayout
        val primaryType = bindings.primary.bindingType
        // landscape layout uses fixed panel widths
        if (controller.isLandscape) {
            controller.primaryPanel.layoutParams.width =
                controller.resources
                    .getDimensionPixelOffset(
                        if (primaryType === BindingType.SPRINGBOARD) {
                            R.dimen.home_containers_width_springboard
                        } else {
                            R.dimen.home_containers_width
                        }
                    )
            controller.secondaryPanel.layoutParams.width =
                controller.resources
                    .getDimensionPixelOffset(R.dimen.home_containers_width)
        } else {
            controller.primaryPanel.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            controller.secondaryPanel.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        }
        // click around the panels
        controller.alphaView.setOnClickListener(NavigationClickListener(homeView, 0))

        val pager = homeView.pager
        // Keeps up to three pages on each side of the current one alive offscreen.
        pager.pager.offscreenPageLimit = 3
        pager.pager.adapter = fragment.adapter

        // configuring buttons
        // panel weight is 2 if both buttons are visible
        val magasinButtonEnabled = bindings.primary.bindingType !== BindingType.INVISIBLE
        val favoriteType = bindings.secondary
            .bindingType
        val favoriteButtonEnabled = favoriteType !== BindingType.INVISIBLE
        // Applies only in portrait with a LinearLayout left panel: weightSum is 2 when both
        // buttons are shown and 1 otherwise, so, for example, an INVISIBLE secondary binding gives
        // 1.
        if (!homeView.isLandscape && controller.leftPanel is LinearLayout) {
            (controller.leftPanel as LinearLayout).weightSum =
                (if (magasinButtonEnabled && favoriteButtonEnabled) 2 else 1).toFloat()
        }
        // Any binding type other than INVISIBLE enables the button. A hidden button is set GONE
        // and given a null click listener, which clears any earlier one.
        controller.primaryButton.isEnabled = magasinButtonEnabled
        controller.primaryButton
            .visibility = if (magasinButtonEnabled) View.VISIBLE else View.GONE
        controller.primaryButton
            .text = bindings.primary.title
        controller
            .primaryButton
            .setOnClickListener(
                if (magasinButtonEnabled) {
                    NavigationClickListener(homeView, 1)
                } else {
                    null
                }
            )
        controller.secondaryButton.isEnabled = favoriteButtonEnabled
        controller.secondaryButton
            .visibility = if (favoriteButtonEnabled) View.VISIBLE else View.GONE
        controller.secondaryButton
            .text = bindings.secondary.title
        controller
            .secondaryButton
            .setOnClickListener(
                if (favoriteButtonEnabled) {
                    NavigationClickListener(homeView, 2)
                } else {
                    null
                }
            )

        // setup search button
        val enableSearch = homeView.resources.getBoolean(
            R.bool.enable_home_search_button
        )
        // Starts GONE, so it stays GONE when the resource disables search; when search is enabled,
        // only its alpha, animations and click are set here.
        homeView.searchButton.visibility = View.GONE
        if (enableSearch) {
            // initial state
            homeView.searchButton.alpha = 0f

            // animations
            ViewAnimator
                .createAnimation(
                    homeView.searchButton,
                    TransitionType.TO_THE_RIGHT
                ).apply {
                    // The first animation runs in INSTANT mode to set the button's starting
                    // position at once, before the delayed reveal.
                    mode = AnimationMode.INSTANT
                    start()
                }
            ViewAnimator
                .createAnimation(homeView.searchButton, TransitionType.ALPHA_IN)
                .apply {
                    // The fade-in and the side slide share an 800ms delay and a 400ms duration, so
                    // both finish together 1200ms after they start.
                    startDelay = 800
                    duration = 400
                    start()
                }
            ViewAnimator
                .createAnimation(homeView.searchButton, TransitionType.FROM_SIDE_HORIZONTAL)
                .apply {
                    startDelay = 800
                    duration = 400
                    interpolator = FastOutSlowInInterpolator()
                    start()
                }
            // Taps go through ClickDispatcher with the fragment and index 8.
            homeView.searchButton.setOnClickListener(
                ClickDispatcher(fragment, 8)
            )
        }
    }
}
