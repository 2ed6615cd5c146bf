package app.catalog.ui

import com.talrerel.osmose.android.activities.fragments.catalog.CatalogCategoryGridFragment
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

/**
 * Subscribes to the category stream on the main thread, wiring the item collector,
 * the error handler and the grid updater.
 */
class CategoryGridLoader(
    private val observable: io.reactivex.rxjava3.core.Flowable<Any>,
    private val categories: List<Any>,
    private val fragment: CatalogCategoryGridFragment,
    private val selectedIds: HashSet<Any>,
    private val listener: CatalogRecyclerHolder,
) : () -> Any {

    /**
     * Returns whatever the subscription call returns.
     */
    override fun invoke(): Any {
        val scheduler = AndroidSchedulers.mainThread()
        return observable.observeOn(scheduler).subscribe(
            CategoryItemsCollector(categories, fragment, selectedIds),
            CategoryLoadErrorHandler(fragment),
            CategoryGridUpdater(categories, fragment, listener, selectedIds),
        )
    }
}
