/*
 * Looks up the processing dialog's negative confirmation TextView through the holder's view cache.
 */
package app.dialog

import android.widget.TextView
import com.talrerel.osmose.android.duvivier.R

internal class ConfirmNegativeLookup(private val viewHolder: ProcessingDialogHolder) : () -> TextView {

    override fun invoke(): TextView = viewHolder.findCachedViewById(R.id.dialog_processing_confirm_negative) as TextView
}
