/*
 * Wires the search apply and reset buttons and can force an instant chooser refresh, but only
 * while the navigation fragment is added.
 */
package app.chooser3

import app.chooser3.NavigationClickListener as SearchButtonListener

import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.ChooserNavigation_Base
import app.launch.AnimationMode

internal class SearchButtonsBinder(
    private val navigation: ChooserNavigation_Base,
    private val refreshSearch: Boolean,
) : Function1<ChooserNavigationContentHolder, Unit> {
    override fun invoke(viewHolder: ChooserNavigationContentHolder) {
        if (navigation.isAdded) {
            if (navigation.chooserState.viewConfigurationFlags.searchEnabled) {
                // Codes 0 and 1 tell the shared listener type which button fired. They are set
                // only when search is enabled, so otherwise whatever listeners the buttons had
                // stay in place.
                viewHolder.applyButton.setOnClickListener(SearchButtonListener(navigation, 0))
                viewHolder.resetButton.setOnClickListener(SearchButtonListener(navigation, 1))
            }
            if (refreshSearch) {
                ChooserNavigation_Base.refreshChooser(navigation, false, true)
                // Runs right after the refresh, with no animation and true passed.
                viewHolder.animateNavigation(AnimationMode.INSTANT, true)
            }
        }
    }
}
