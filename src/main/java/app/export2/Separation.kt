package app.export2

import checks.Checks
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.server.Furniture
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

/**
 * Collector shared by several flow operations, selected by [kind]:
 * 0 forwards the configurations accepted by the script runner, 1 forwards the furnitures
 * that are not excluded, any other value accumulates the values with a reducing operation.
 */
class Separation(
    @JvmField val target: Any?,
    @JvmField val operand: Any?,
    @JvmField val kind: Int
) : FlowCollector<Any?> {

    /**
     * The casts rely on kind: each kind expects its own types for target, operand and value, and a
     * mismatch throws ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val downstream = target as FlowCollector<Any?>
                val configuration = value as Configuration
                if ((operand as ScriptRunner2).acceptsConfiguration(configuration)) {
                    downstream.emit(value)
                }
            }
            1 -> {
                val downstream = target as FlowCollector<Any?>
                val furniture = value as Furniture
                // Excluding is done by internal reference, so furnitures that share a reference
                // are all dropped together.
                if (!(operand as BatchConfig).productsToExclude.contains(furniture.internalReference())) {
                    downstream.emit(value)
                }
            }
            else -> {
                // The first value is stored as is; each later one is folded in with the operand.
                // With values 1, 2, 3 and addition, the result is 1 to 3 to 6.
                val accumulator = target as Ref.ObjectRef<Any?>
                val current = accumulator.element
                accumulator.element = if (current !== Checks.UNINITIALIZED) {
                    (operand as suspend (Any?, Any?) -> Any?)(current, value)
                } else {
                    value
                }
            }
        }
    }
}
