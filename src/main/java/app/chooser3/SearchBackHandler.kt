/*
 * Handles a back press in the search content. An active history is closed by refreshing the
 * chooser, and the press counts as handled.
 */
package app.chooser3

import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.ChooserNavigation_Base

internal class SearchBackHandler(
    private val navigation: ChooserNavigation_Base,
) : Function2<ChooserNavigationContentHolder, Function0<Boolean>, Boolean> {
    override fun invoke(handler: ChooserNavigationContentHolder, defaultAction: Function0<Boolean>): Boolean {
        if (navigation.chooserState.history.active) {
            navigation.refreshChooser(false, false)
            return true
        }
        // The passed default action is never called. A null back stack reports the press as
        // unhandled.
        return navigation.chooserState.backStack?.pop(false) ?: false
    }
}
