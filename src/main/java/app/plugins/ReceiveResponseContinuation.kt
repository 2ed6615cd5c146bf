/*
 * Runs a client call's response through the scope's receive pipeline, stores the result on the
 * call, and continues the outer pipeline with it.
 */
package app.plugins

import app.call.ClientCall
import app.pipeline.PipelineContext
import io.ktor.client.statement.HttpResponse as IncomingContent

class ReceiveResponseContinuation(
    private val scope: PipelineScope,
) {
    suspend operator fun invoke(pipeline: PipelineContext, call: Any) {
        // A subject that isn't a client call is rejected.
        if (call !is ClientCall) {
            val message = "Error: HttpClientCall expected, but found $call(${call::class})."
            throw IllegalStateException(message)
        }
        val request = call.response

        val response = scope.receivePipeline.execute(Unit, request) as IncomingContent
        call.setResponse(response)

        pipeline.proceedWith(call)
    }
}
