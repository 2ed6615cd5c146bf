package app.category

import kotlin.jvm.internal.Lambda

/**
 * Deferred category fetch of [owner] for [projectId] and [lookup]
 */
class PartsByIdLookup (
    val owner: PartCategoryLoader,
    val projectId: Long,
    val lookup: LinkedHashMap<*, *>,
) : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? {
        // The fetch runs only when invoked, not when this object is built.
        return owner.loadCategory(projectId, lookup)
    }

}
