/*
 * A FlowableOnSubscribe that runs the store job chosen by kind when subscribed; it emits no items,
 * only completion.
 */
package app.cached

import app.configuration.ProjectLocalStore
import io.reactivex.rxjava3.core.FlowableEmitter
import io.reactivex.rxjava3.core.FlowableOnSubscribe

/** The project store's background jobs, one per kind: 3 deletes the projects that failed to load. */
class SubscribeAction(
    private val ids: ArrayList<Long>,
    private val store: ProjectLocalStore,
    private val kind: Int
) : FlowableOnSubscribe<Any> {
    override fun subscribe(emitter: FlowableEmitter<Any>) {
        when (kind) {
            3 -> {
                store.deleteProjects(ids)
                // onComplete runs only after deleteProjects returns, so completion means the
                // deletion is done.
                emitter.onComplete()
            }
        }
    }
}
