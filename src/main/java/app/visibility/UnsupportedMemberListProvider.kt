/*
 * Builds a one-element list holding a diagnostic that warns a member is not fully supported, and
 * wraps it in IndexedItems starting at index 0.
 */
package app.visibility

import app.diagnostics.Diagnostics
import app.diagnostics.IndexedItems
import kotlin.jvm.internal.Lambda
import types.checker.TypeCheckerContext

class UnsupportedMemberListProvider(private val owner: FurnitureEntry) : Lambda<Any>(0), Function0<Any> {

    override fun invoke(): Any {
        // The report is built against the owner module's built-ins.
        val list = listOf(Diagnostics.report(owner.moduleDescriptor.builtIns, "This member is not fully supported by Kotlin compiler, so it may be absent or have different signature in next major version"))

        return if (list.isEmpty()) TypeCheckerContext.mutex else IndexedItems(0, list)
    }
}
