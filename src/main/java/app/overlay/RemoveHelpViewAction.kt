/*
 * Removes the placement from the layout's pending views, takes the help view out of the layout,
 * and then runs onRemoved.
 */
package app.overlay

import com.talrerel.osmose.android.util.views.layouts.TalrerelButtonLayout

class RemoveHelpViewAction(
    val layout: TalrerelButtonLayout,
    val entry: ButtonPlacement,
    val help: HelpTarget,
    val onRemoved: () -> Unit
) : () -> Unit {
    override fun invoke() {
        layout.apply {
            TalrerelButtonLayout.pendingViewsOf(layout).remove(entry)
            layout.removeView(help.view)
        }
        onRemoved()
    }
}
