/*
 * Adapts a HomeActivity into a function value that forwards each TalrerelError it receives to the
 * activity's onError.
 */
package app.ui2

import com.talrerel.osmose.android.activities.HomeActivity
import com.talrerel.osmose.core.controller.error.ErrorBuilder

public class ErrorHandlerReference(
  private val homeActivity: HomeActivity,
) : (ErrorBuilder.TalrerelError) -> Unit {
  public override fun invoke(error: ErrorBuilder.TalrerelError): Unit = homeActivity.onError(error)
}
