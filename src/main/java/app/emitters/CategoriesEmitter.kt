/*
 * Walks a category tree when subscribed and pushes each category downstream as it is reached,
 * asking CategoryData for the children of every emitted category. A pending deque holds what is
 * still to visit, and children go to its front, so a whole subtree is finished before the next
 * sibling starts.
 */
package app.emitters

import app.loader.CategoryData
import com.talrerel.osmose.core.model.objects.server.Catalog
import com.talrerel.osmose.core.model.objects.server.Category
import io.reactivex.rxjava3.core.FlowableEmitter
import io.reactivex.rxjava3.core.FlowableOnSubscribe

/**
 * Emits each given category followed by all its sub-categories, depth first (the categories a
 * search in these categories covers), then completes.
 */
class CategoriesEmitter(
    private val kind: Int,
    private val categories: List<Category>,
    private val data: CategoryData,
    private val catalog: Catalog?,
) : FlowableOnSubscribe<Category> {
    override fun subscribe(emitter: FlowableEmitter<Category>) {
        try {
            // No given category stands for the catalog's root: its top-level categories.
            val pending = ArrayDeque(categories.ifEmpty { data.queryCategories(catalog, null, -1L, false) })
            while (pending.isNotEmpty()) {
                if (emitter.isCancelled) return
                val category = pending.removeFirst()
                emitter.onNext(category)
                // Inserting at index 0 keeps pre-order: with roots [A, B] and A's children [A1,
                // A2], the order is A, A1, A2, B.
                pending.addAll(0, data.queryCategories(catalog, category, category.id(), false))
            }
            emitter.onComplete()
        } catch (e: Exception) {
            emitter.tryOnError(e)
        }
    }
}
