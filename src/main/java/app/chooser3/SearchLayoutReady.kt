/*
 * Runs once the search layout is ready. It sets the navigation flag to true. If the controller is
 * ready, it also forces a reload, and then either shows loading or clears the chooser views,
 * depending on needsRefresh.
 */
package app.chooser3

import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.ChooserNavigation_Base
import app.settings.ChooserController
import com.talrerel.osmose.android.activities.fragments.controller

internal class SearchLayoutReady(
    private val navigation: ChooserNavigation_Base,
) : Function1<ChooserNavigationContentHolder, Unit> {
    override fun invoke(binder: ChooserNavigationContentHolder) {
        ChooserNavigation_Base.updateFlag(navigation, true)
        // The controller must exist at this point; a null one throws NullPointerException.
        val controller = ChooserNavigation_Base.getController(navigation)!!
        if (controller.ready) {
            controller.forceReload = true
            if (controller.needsRefresh) {
                controller.setLoading()
            } else {
                controller.clearChooserViews()
            }
        }
    }
}
