/*
 * When invoked, adds the bookmarks, wires the success and failure callbacks into the subscription,
 * and returns what subscribe returns.
 */
package app.launch

import app.bookmarks.BookmarkUseCases
import app.core.ServiceLocator

class ShadesLoadAction(
    private val bookmarks: ArrayList<Any>,
    private val onFailure: (Any?) -> Unit,
    private val onSuccess: (Any?) -> Unit
) : () -> Any? {
    override fun invoke(): Any? {
        ServiceLocator.getConfigurationStore()
        return BookmarkUseCases.addBookmarks(bookmarks).subscribe(ResultConsumer(onSuccess), BooleanCallbackRunnable(0, onFailure))
    }
}
