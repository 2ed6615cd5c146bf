/*
 * Error callback for a furniture operation: turns the throwable into a displayable error, sends
 * crash logs tagged with that furniture, then shows the error on the home controller's activity.
 */
package app.settings

import app.diagnostics.DebugLogs as DisplayedError
import app.diagnostics.FurnitureLogAction
import com.talrerel.osmose.core.model.objects.server.Furniture
import kotlin.jvm.internal.Lambda

class FurnitureErrorHandler2(val `this$0`: HomeController, val furniture: Furniture) : Lambda<Unit>(1), Function1<Throwable, Unit> {
  override fun invoke(throwable: Throwable) {
    // The activity is read and asserted non-null first, so a controller without an activity throws
    // here before any log is sent.
    val activity = `this$0`.activity!!
    val displayedError = DisplayedError.displayedError(throwable)
    DisplayedError.sendWithCrashLogs(FurnitureLogAction(furniture))
    activity.showError(displayedError.error)
  }
}
