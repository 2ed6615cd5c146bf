/*
 * Reads the catalog items list from the fragment's arguments. On Android 13 and later it goes
 * through BundleArguments, and on earlier versions it uses the deprecated getSerializable under
 * CATALOG_ITEM_KEY.
 */
package app.catalog.ui

import android.os.Build
import app.launch.UiUtils
import app.settings.BundleArguments
import com.talrerel.osmose.android.activities.fragments.catalog.CatalogFragment
import com.talrerel.osmose.android.runtimeObjects.navigation.catalog.CatalogItem
import java.io.Serializable

class CatalogItemsArgumentReader(
	val fragment: CatalogFragment,
) : () -> ArrayList<CatalogItem> {
	override operator fun invoke(): ArrayList<CatalogItem> {
		val utils = UiUtils.typefaceCache
		val bundle = fragment.requireArguments()
		val serializable: Serializable? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			BundleArguments.getCatalogItemList(bundle)
		} else {
			@Suppress("DEPRECATION")
			bundle.getSerializable("CATALOG_ITEM_KEY") as ArrayList<*>?
		}
		// A missing value throws IllegalStateException. Elements are not type-checked, so a
		// wrongly typed entry fails only when it is read.
		@Suppress("UNCHECKED_CAST")
		return (serializable ?: error("Could not retrieve CATALOG_ITEM_KEY serializable value.")) as ArrayList<CatalogItem>
	}
}
