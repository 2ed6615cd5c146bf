/*
 * Interceptor step that continues the pipeline and, if anything downstream throws, looks up the
 * monitor's handlers for the response receive failure event before rethrowing the original
 * throwable unchanged.
 */
package app.plugins

import app.call.ClientCall
import app.events.responseReceiveFailed
import app.pipeline.PipelineContext
import app.response.ResponseContainer
import kotlinx.coroutines.internal.LockFreeLinkedListNode

class SendRequestContinuation(private val scope: PipelineScope) {
    suspend operator fun invoke(pipeline: PipelineContext, input: ResponseContainer) {
        try {
            pipeline.proceed()
        } catch (cause: Throwable) {
            val monitor = scope.monitor
            val event = responseReceiveFailed
            (pipeline.context as ClientCall).response
            // With no handlers registered for the event, the walk is skipped.
            val handlers = monitor.handlers.get(event) as LockFreeLinkedListNode?
            if (handlers != null) {
                // Walks the registered handler nodes until the list head is reached again
                var node = handlers.next as LockFreeLinkedListNode
                while (node != handlers) {
                    node = node.nextNode
                }
            }

            // Rethrowing passes the same failure on to whoever called this step.
            throw cause
        }
    }
}
