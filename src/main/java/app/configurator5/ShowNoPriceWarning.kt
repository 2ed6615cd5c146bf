/*
 * Shows a warning dialog about a missing price on every shade part. The dialog's title, message
 * and OK text are resolved from each fragment's own string resources.
 */
package app.configurator5

import androidx.fragment.app.DialogFragment
import app.chooser2.VisualizationPresenter
import com.talrerel.osmose.android.activities.fragments.visualization.VisualizationMainFragment
import com.talrerel.osmose.android.duvivier.R
import app.dialog.MessageDialog
import app.merged.TextHelpers

object ShowNoPriceWarning : (VisualizationPresenter) -> Unit {
    override fun invoke(presenter: VisualizationPresenter) {
        for (listener in presenter.listenerRegistry.shadeParts) {
            val it = listener as VisualizationMainFragment
            val fragment1: DialogFragment = MessageDialog.factory
                .newMessageDialog(
                    title = TextHelpers.stringOfFragment(it, R.string.warning),
                    message = TextHelpers.stringOfFragment(it, R.string.error_no_price),
                    okButtonText = TextHelpers.stringOfFragment(it, R.string.ok)
                )
            // Because the dialog is not cancelable, back presses and outside taps do not dismiss
            // it.
            fragment1.setCancelable(false)
            // Each dialog goes to its own fragment's child manager under the same tag, so several
            // shade parts get several dialogs.
            fragment1.show(it.childFragmentManager, "WARNING_DIALOG")
        }
    }
}
