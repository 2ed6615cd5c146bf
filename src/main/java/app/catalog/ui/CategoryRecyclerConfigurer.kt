/*
 * Scrolls the category recycler to the catalog item's saved position once the adapter is ready. It
 * then updates the fragment's view holder with a fade-in animator for the recycler.
 */
package app.catalog.ui

import com.talrerel.osmose.android.activities.fragments.catalog.CatalogCategoryGridFragment
import com.talrerel.osmose.android.runtimeObjects.navigation.catalog.CatalogItem
import app.recycler.RecyclerConfigurator

class CategoryRecyclerConfigurer(val fragment: CatalogCategoryGridFragment) :
    (CatalogRecyclerHolder) -> Unit {

    override fun invoke(holder: CatalogRecyclerHolder) {
        var catalogItem: CatalogItem? = fragment.catalogItem
        val catalogAdapter = fragment.adapter!!
        var scrollTarget: Int? = null
        // When there is no catalog item, the scroll target stays null.
        if (catalogItem != null) {
            scrollTarget = catalogItem.position
            // The position is cleared right after it is read, so it is used only once and a later
            // call passes null.
            catalogItem.position = null
        }
        RecyclerConfigurator.scrollWhenReady(fragment, catalogAdapter, scrollTarget, RecyclerViewScrollTarget(holder.recycler))
        fragment.viewHolder.update(RecyclerFadeInAnimator(holder.recycler))
    }

}
