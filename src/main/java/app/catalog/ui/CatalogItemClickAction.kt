/*
 * Answers a catalog item click by returning the fragment's title for that item; the click has no
 * other effect here.
 */
package app.catalog.ui

import com.talrerel.osmose.android.activities.fragments.catalog.CatalogFragment
import com.talrerel.osmose.android.runtimeObjects.navigation.catalog.CatalogItem

class CatalogItemClickAction(val fragment: CatalogFragment) : (CatalogItem) -> Any {

    override fun invoke(catalogItem: CatalogItem): Any {
        return fragment.getTitle(catalogItem)
    }

}
