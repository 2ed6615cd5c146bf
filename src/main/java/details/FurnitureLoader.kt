/*
 * Both load overloads register toggle under one fixed key with a subscription holder, so
 * successive clicks share that key. toggle reads the bookmark state from the shared BookmarkStore
 * when it runs, picks the remove or add use case for a one-id list, and subscribes to it.
 */
package details

import app.bookmarks.BookmarkUseCases
import app.configurator.ConfigurationRequest
import com.talrerel.osmose.core.model.objects.server.Furniture
import db.transaction.BookmarkStore
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.Disposable
import tracking.Subscriptions

/**
 * The bookmark button of a furniture: adds the furniture to the bookmarks, or removes it when it
 * is bookmarked already. A newer click replaces the change still pending under the same key.
 */
object FurnitureLoader {

    private fun toggle(furniture: Furniture, onDone: () -> Unit, onError: (Throwable) -> Unit): Disposable {
        val ids = listOf(furniture.id())
        // The state is read when toggle runs, so BookmarkStore must be open by then or instance()
        // throws.
        val change: Completable = if (BookmarkStore.instance().contains(furniture.id())) {
            BookmarkUseCases.removeBookmarks(ids)
        } else {
            BookmarkUseCases.addBookmarks(ids)
        }
        // onDone and onError receive the Completable's outcome; the Disposable goes back to the
        // holder.
        return change.subscribe(onDone, onError)
    }

    /**
     * The same toggle, registered through subscribe on a Subscriptions holder.
     */
    @JvmStatic
    fun load(furniture: Furniture, subscriptions: Subscriptions, onDone: () -> Unit, onError: (Throwable) -> Unit) =
        subscriptions.subscribe("bookmarks_change") { toggle(furniture, onDone, onError) }

    /**
     * The same toggle for a ConfigurationRequest, registered through its replace method under the
     * same key.
     */
    @JvmStatic
    fun load(furniture: Furniture, subscriptions: ConfigurationRequest, onDone: () -> Unit, onError: (Throwable) -> Unit) =
        subscriptions.replace("bookmarks_change") { toggle(furniture, onDone, onError) }
}
