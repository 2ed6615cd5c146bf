/*
 * Forwards each TalrerelError to the given activity's onError by delegating to a bound function
 * reference.
 */
package app.settings

import com.talrerel.osmose.android.activities.BaseActivity
import com.talrerel.osmose.core.controller.error.ErrorBuilder

internal class ErrorHandlerReference(private val receiver: BaseActivity) :
    (ErrorBuilder.TalrerelError) -> Unit by receiver::onError
