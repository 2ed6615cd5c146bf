/*
 * As an Action it fits a stream's completion hooks; run behaves the same for every kind.
 */
package app.actions

import app.ui.CompletionListener
import io.reactivex.rxjava3.functions.Action

/** Tells the listener, when there is one, that a stream has ended; the kind tells the callers apart. */
class TerminateAction(private val listener: CompletionListener?, val kind: Int) : Action {
    override fun run() {
        listener?.onComplete()
    }
}
