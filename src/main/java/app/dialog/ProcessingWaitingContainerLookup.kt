/*
 * Finds the processing waiting container in the holder on each call.
 */
package app.dialog

import android.view.View
import com.talrerel.osmose.android.duvivier.R

class ProcessingWaitingContainerLookup(private val holder: ProcessingDialogHolder): Function0<View> {

    override fun invoke(): View = holder.findView(R.id.dialog_processing_waiting_container)
}
