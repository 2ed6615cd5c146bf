/*
 * Subscribes the source on the Android main thread, so the item, error and completion callbacks
 * run there; all three share the same fragment and bookmarks list.
 */
package app.fragments.bindings

import app.settings.MultiTaskRunnable2
import com.talrerel.osmose.android.activities.fragments.BookmarksFragment
import com.talrerel.osmose.android.adapters.CategoryChildItem

class BookmarksLoadAction(
    private val source: io.reactivex.rxjava3.core.Flowable<*>,
    private val bookmarks: ArrayList<CategoryChildItem>,
    private val fragment: BookmarksFragment
) : () -> Any {
    /**
     * The subscription handle from subscribe is returned typed as Any, and a caller that needs to
     * cancel the subscription must keep it.
     */
    override fun invoke(): Any =
        source
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                FurnitureCollector(fragment, bookmarks),
                BookmarksLoadErrorHandler(fragment),
                MultiTaskRunnable2(fragment, bookmarks, 3)
            )
}
