/*
 * Callable from Java as a static method, the result is whatever the transformer returns for the
 * event, passed on untouched.
 */
package app.pipeline

import app.events.StageEvent
import app.functions.ValueTransformer

/** A step of a pipeline: each event it receives goes through the given transformer. */
class PipelineStage<T> {
    companion object {
        @JvmStatic
        fun process(stage: PipelineStage<*>, transformer: ValueTransformer, event: StageEvent): Any =
            transformer.apply(event)
    }
}
