/*
 * Starts loading catalog items. A Flowable is built from the cached catalog data and runs on the
 * io scheduler. Its results are delivered on the Android main thread to three callbacks that share
 * the fragment and the item list: one per item, one on error and one on completion. The Disposable
 * from subscribe is returned, typed as Any.
 */
package app.fragments.bindings

import app.core.options.ProjectSubscriber
import app.listing.CatalogListType
import app.loader.CatalogCache
import app.settings.MultiTaskRunnable2
import com.talrerel.osmose.android.activities.fragments.CatalogListFragment
import com.talrerel.osmose.android.adapters.CatalogItemModel
import app.db2.DataAccess
import java.util.ArrayList

internal class CatalogItemsLoader(
    private val fragment: CatalogListFragment,
    private val items: ArrayList<CatalogItemModel>,
) : () -> Any {
    override fun invoke(): Any {
        val catalogsData: CatalogCache = DataAccess.getCatalogData()
        // Throws if the fragment has no catalog controller.
        val currentCatalogTree = fragment.catalogController!!.currentItem
        // Search mode is used only when the controller has a current item whose display mode is
        // CATALOGS_FOR_SEARCH; a null current item means no search.
        val asSearch = currentCatalogTree != null &&
            currentCatalogTree.displayMode === CatalogListType.CATALOGS_FOR_SEARCH
        return io.reactivex.rxjava3.core.Flowable
            .create(ProjectSubscriber(catalogsData, asSearch, 1), io.reactivex.rxjava3.core.BackpressureStrategy.BUFFER)
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                CatalogCollector(fragment, items),
                CatalogLoadErrorHandler(fragment),
                MultiTaskRunnable2(fragment, items),
            )
    }
}
