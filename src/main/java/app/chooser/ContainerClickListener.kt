package app.chooser

import android.view.View
import com.talrerel.osmose.android.activities.fragments.visualization.choosers.Chooser_Container

/**
 * Clicks on the chooser section's header buttons: kind 0 goes back inside the current tab's
 * navigation, kind 1 shows or hides its search panel.
 */
internal class ContainerClickListener(private val container: Chooser_Container, private val kind: Int) :
    View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> container.handleBack()
            else -> container.currentTab?.let { tab ->
                val navigation = container.getNavigation(tab)
                navigation.refreshChooser(!navigation.chooserState.history.active, false)
            }
        }
    }
}
