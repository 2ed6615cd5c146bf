/*
 * Adapts the removal function to an RxJava Consumer, so each emitted list of parts reaches it
 * unchanged.
 */
package configurator

import com.talrerel.osmose.core.model.objects.server.BasePart
import io.reactivex.rxjava3.functions.Consumer

/** Hands the parts resolved for a removal to the step that removes them. */
internal class RemovePartMapper(private val removeStep: (List<BasePart<*, *>>) -> Unit) : Consumer<List<BasePart<*, *>>> {
    override fun accept(parts: List<BasePart<*, *>>) {
        removeStep(parts)
    }
}
