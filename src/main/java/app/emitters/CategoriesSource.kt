/*
 * Adapts one CategoryData.queryCategories call to a Flowable: the whole list is fetched when
 * subscribed, then handed out item by item.
 */
package app.emitters

import app.loader.CategoryData
import com.talrerel.osmose.core.model.objects.server.Catalog
import com.talrerel.osmose.core.model.objects.server.Category
import io.reactivex.rxjava3.core.FlowableEmitter
import io.reactivex.rxjava3.core.FlowableOnSubscribe

/** Emits the categories under the parent (CategoryData.queryCategories), then completes. */
class CategoriesSource(
    private val data: CategoryData,
    private val catalog: Catalog?,
    private val parent: Category?,
    private val parentId: Long?,
    private val acceptEmpty: Boolean,
) : FlowableOnSubscribe<Category> {
    override fun subscribe(emitter: FlowableEmitter<Category>) {
        try {
            for (category in data.queryCategories(catalog, parent, parentId, acceptEmpty)) {
                // Cancellation is checked before each item, so a disposed subscriber stops the
                // loop and never gets onComplete.
                if (emitter.isCancelled) return
                emitter.onNext(category)
            }
            emitter.onComplete()
        } catch (e: Exception) {
            // A failing query ends the stream with its error, and tryOnError does not throw when
            // the subscriber is already gone.
            emitter.tryOnError(e)
        }
    }
}
