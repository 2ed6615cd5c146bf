/*
 * Wraps any throwable as a silent debug error and passes it to the legacy error logger.
 */
package app.chooser2

import core.LegacyPresenters
import app.diagnostics.DebugLogs

object ErrorReporter : Function1<Throwable, Unit> {
  override fun invoke(it: Throwable) {
    LegacyPresenters.errorLogger().onError(DebugLogs.silentError(it).throwable)
  }
}
