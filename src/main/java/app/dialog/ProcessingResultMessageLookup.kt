/*
 * Finds the processing result message on each call and casts it to TextView.
 */
package app.dialog

import android.widget.TextView
import com.talrerel.osmose.android.duvivier.R

class ProcessingResultMessageLookup(private val holder: ProcessingDialogHolder): Function0<TextView> {

    override fun invoke(): TextView = holder.findView(R.id.dialog_processing_result_message) as TextView
}
