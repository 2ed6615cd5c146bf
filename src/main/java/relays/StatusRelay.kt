/*
 * Forwards reported throwables to the current observers through notifyObservers. It passes
 * ErrorReports straight to the app implementation's onError.
 */
package relays

import app.core.ServiceLocator
import app.diagnostics.ErrorReport
import app.observable.BaseSubject
import app.observable.ComponentContext
import errors.ErrorReporter

/**
 * The scene's shared error reporter (session.g kind 16): each reported exception is handed on to
 * the observers of the moment (the presenter shows it); a subscriber gets only later reports.
 */
class StatusRelay : BaseSubject(), ErrorReporter {
    /**
     * The method is left empty, so a new observer gets no replay of earlier reports.
     */
    override fun emitCurrent(observer: ComponentContext) {
    }

    override fun report(e: Throwable) = notifyObservers(e)

    override fun onError(errorReport: ErrorReport) = ServiceLocator.getAppImplementation().onError(errorReport)
}
