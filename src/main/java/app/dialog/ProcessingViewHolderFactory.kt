/*
 * Builds a new ProcessingDialogHolder around the given view on each call.
 */
package app.dialog

import android.view.View

object ProcessingViewHolderFactory: Function1<View, ProcessingDialogHolder> {

    override fun invoke(view: View): ProcessingDialogHolder {
        return ProcessingDialogHolder(view)
    }
}
