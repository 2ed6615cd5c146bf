/*
 * Function object that forwards each error it receives to the activity's onError.
 */
package app.launch

import com.talrerel.osmose.android.activities.BaseActivity
import com.talrerel.osmose.core.controller.error.ErrorBuilder

class ErrorHandlerReference(private val activity: BaseActivity) : (ErrorBuilder.TalrerelError) -> Unit {
    override fun invoke(error: ErrorBuilder.TalrerelError) {
        activity.onError(error)
    }

}
