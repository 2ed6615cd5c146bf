/*
 * Shows or hides the search panel. Showing requires both showSearch and search being enabled. In
 * that case the controller's history is switched on once, the search views are prepared and
 * refreshed, and the search view is bound to a vertical side transition. Every other case hides
 * the panel: the keyboard is dismissed, history is switched off, and the search view animates to
 * the bottom, instantly when instant is set.
 */
package app.chooser3

import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.ChooserNavigation_Base
import com.talrerel.osmose.android.adapters.bindDescription
import app.settings.ChooserController
import app.launch.AnimationMode
import app.launch.TransitionType
import app.launch.ViewAnimator
import app.launch.hideKeyboard
import com.talrerel.osmose.android.activities.fragments.controller

internal class SearchPanelToggle(
    private val showSearch: Boolean,
    private val navigation: ChooserNavigation_Base,
    private val instant: Boolean,
) : Function1<ChooserNavigationContentHolder, Unit> {
    override fun invoke(searchWidgets: ChooserNavigationContentHolder) {
        if (showSearch && navigation.chooserState.viewConfigurationFlags.searchEnabled) {
            // The active check stops repeated show calls from preparing and refreshing the views
            // again. A missing controller skips this step, but the animation still runs.
            ChooserNavigation_Base.getController(navigation)?.let { controller ->
                if (!controller.chooserData.history.active) {
                    controller.chooserData.history.active = true
                    controller.prepareSearchViews()
                    controller.refreshViews()
                }
            }
            searchWidgets.animateNavigation(AnimationMode.ANIMATE, false)
            ViewAnimator.bindDescription(
                searchWidgets.searchView,
                TransitionType.FROM_SIDE_VERTICAL,
            )
        } else {
            // Outside instant mode with search enabled, the controller is marked for refresh and
            // put into loading. This path requires a non-null controller, while the lookup just
            // below tolerates null.
            if (navigation.chooserState.viewConfigurationFlags.searchEnabled && !instant) {
                val controller = ChooserNavigation_Base.getController(navigation)!!
                controller.needsRefresh = true
                controller.setLoading()
            }
            hideKeyboard(navigation.requireActivity().currentFocus)
            // History is switched off and the views refreshed only if it was active, so hiding
            // twice refreshes once.
            ChooserNavigation_Base.getController(navigation)?.let { controller ->
                if (controller.chooserData.history.active) {
                    controller.chooserData.history.active = false
                    controller.refreshViews()
                }
            }
            searchWidgets.animateNavigation(AnimationMode.ANIMATE, true)
            ViewAnimator.createAnimation(
                searchWidgets.searchView,
                TransitionType.TO_THE_BOTTOM,
            ).apply {
                // Instant only changes the mode; the animation is started in both cases.
                if (instant) {
                    setMode(AnimationMode.INSTANT)
                }
            }.start()
        }
    }
}
