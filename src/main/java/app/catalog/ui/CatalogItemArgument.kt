/*
 * Reads the CatalogItem out of a parametric fragment's arguments on each invoke, and throws
 * IllegalStateException when none is stored.
 */
package app.catalog.ui

import android.os.Build
import android.os.Bundle
import app.settings.BundleArguments
import com.talrerel.osmose.android.activities.fragments.catalog.CatalogParametricBaseFragment
import com.talrerel.osmose.android.runtimeObjects.navigation.catalog.CatalogItem

class CatalogItemArgument(private val fragment: CatalogParametricBaseFragment<*>) : () -> CatalogItem {
    override fun invoke(): CatalogItem = catalogItem(fragment.requireArguments()) ?: error("Could not retrieve CATALOG_ITEM_KEY serializable value.")
    private fun catalogItem(b: Bundle): CatalogItem? {
        // Android 13 (TIRAMISU) and later go through BundleArguments.getCatalogItem; older
        // versions use the untyped getSerializable, whose result is cast directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) return BundleArguments.getCatalogItem(b) as CatalogItem?
        return b.getSerializable("CATALOG_ITEM_KEY") as CatalogItem?
    }
}
