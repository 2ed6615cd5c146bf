/*
 * Back-press handler that first lets the chooser step back inside itself and calls the supplied
 * delegate only if nothing in the chooser consumed the press.
 */
package app.chooser

import com.talrerel.osmose.android.activities.fragments.visualization.choosers.Chooser_Container
import app.chooser2.ChooserMode

internal class BackPressHandler(private val container: Chooser_Container) :
    (ChooserSectionHolder, () -> Boolean) -> Boolean {

    override fun invoke(holder: ChooserSectionHolder, delegate: () -> Boolean): Boolean {
        val chooserState = container.chooserState
        if (chooserState != null) {
            // In BOTH mode, pressing back on any menu entry after the first returns to the first
            // entry. A selected item missing from the list gives index -1, so this step is
            // skipped.
            if (chooserState.chooserMode == ChooserMode.BOTH) {
                val entries = container.menuItems
                if (entries.indexOf(container.selectedItem) > 0 && entries.isNotEmpty()) {
                    val firstEntry = entries[0]
                    container.selectItem(firstEntry)
                    return true
                }
            }
            // handleBack is tried only when chooser state exists. Without state, the press goes
            // straight to the delegate.
            if (container.handleBack()) return true
        }
        if (delegate()) return true
        return false
    }
}
