/*
 * Switches the chooser to a new tab. It stores the tab as current, clears the pending refresh and
 * every tab's selections, refreshes the tabs and close button, and then shows or removes the
 * content fragment.
 */
package app.chooser

import app.configuration2.MenuItem2
import app.presentation.state.Chooser
import com.talrerel.osmose.android.activities.fragments.visualization.choosers.Chooser_Container

internal class ChooserUpdater(
    private val container: Chooser_Container,
    private val selectedItem: MenuItem2?,
    private val animated: Boolean,
    private val forward: Boolean
) : (ChooserSectionHolder) -> Unit {

    override fun invoke(holder: ChooserSectionHolder) {
        container.currentTab = selectedItem
        container.setRefreshPending(false)

        // Every value in controllersByTab must be a Chooser, or the cast throws.
        container.controllersByTab.forEach {
            (it.value as Chooser).selectionState().selectedItems.clear()
        }
        container.refreshTabs()
        container.toggleCloseButtonState()
        // A null item means no tab, so any fragment already in the content area is removed with a
        // fade.
        if (selectedItem != null) {
            container.childFragmentManager.beginTransaction().also(
                ChildFragmentReplacer(animated, forward, holder, container, selectedItem)
            ).commit()
        } else {
            val fragment = container.childFragmentManager.findFragmentById(holder.mainContentLazy.value.id)
            if (fragment != null) {
                container.childFragmentManager.beginTransaction().also(FragmentRemover(fragment)).commit()
            }
        }
    }
}
