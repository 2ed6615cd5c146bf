/*
 * Finds the processing result dismiss button on each call and casts it to TextView.
 */
package app.dialog

import android.widget.TextView
import com.talrerel.osmose.android.duvivier.R

class ProcessingResultDismissLookup(private val holder: ProcessingDialogHolder): Function0<TextView> {

    override fun invoke(): TextView = holder.findView(R.id.dialog_processing_result_button_dismiss) as TextView
}
