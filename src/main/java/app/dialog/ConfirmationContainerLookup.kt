/*
 * Looks up the processing dialog's confirmation container, which may be null, through the holder's
 * view cache.
 */
package app.dialog

import android.view.View
import com.talrerel.osmose.android.duvivier.R

internal class ConfirmationContainerLookup(private val viewHolder: ProcessingDialogHolder) : () -> View? {

    override fun invoke(): View? = viewHolder.findCachedViewById(R.id.dialog_processing_confirmation_container)
}
