/*
 * Reads the fragment's CatalogItem back from its arguments. On API 33 and later it uses
 * BundleArguments, and before that the deprecated getSerializable with the CATALOG_ITEM_KEY key.
 */
package app.catalog.ui

import android.os.Build
import app.settings.BundleArguments
import com.talrerel.osmose.android.activities.fragments.catalog.CatalogCategoryChildFragment
import com.talrerel.osmose.android.runtimeObjects.navigation.catalog.CatalogItem

class CatalogItemArgumentReader(
    private val fragment: CatalogCategoryChildFragment,
) : () -> CatalogItem {
    override fun invoke(): CatalogItem {
        val args = fragment.requireArguments()
        // Both branches yield a nullable item, and a missing value throws IllegalStateException.
        // requireArguments also throws when the fragment has no arguments.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            BundleArguments.getCatalogItem(args) as CatalogItem?
        } else {
            @Suppress("DEPRECATION")
            args.getSerializable("CATALOG_ITEM_KEY") as CatalogItem?
        } ?: throw IllegalStateException("Could not retrieve CATALOG_ITEM_KEY serializable value.")
    }
}
