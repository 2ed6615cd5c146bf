/*
 * Removes the given items through BookmarkUseCases.removeBookmarks. Success goes to
 * ItemsCompletedAction(onSuccess) and errors go to BooleanCallbackRunnable(1, onError).
 */
package app.launch

import app.bookmarks.BookmarkUseCases
import app.core.ServiceLocator

class ItemsPipeline(
    private val items: ArrayList<Any>,
    private val onError: (Any?) -> Unit,
    private val onSuccess: (Any?) -> Unit,
) : () -> Any {
    override fun invoke(): Any {
        ServiceLocator.getConfigurationStore()
        return BookmarkUseCases.removeBookmarks(items)
            .subscribe(
                ItemsCompletedAction(onSuccess),
                BooleanCallbackRunnable(1, onError),
            )
    }
}
