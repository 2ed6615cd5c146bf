/*
 * Finds the processing waiting message on each call and casts it to TextView.
 */
package app.dialog

import android.widget.TextView
import com.talrerel.osmose.android.duvivier.R

class ProcessingWaitingMessageLookup(private val holder: ProcessingDialogHolder): Function0<TextView> {

    override fun invoke(): TextView = holder.findView(R.id.dialog_processing_waiting_message) as TextView
}
