/*
 * Returns the first entry of the fragment's catalog items list, so an empty list makes the call
 * throw.
 */
package app.catalog.ui

import com.talrerel.osmose.android.activities.fragments.catalog.CatalogFragment
import com.talrerel.osmose.android.runtimeObjects.navigation.catalog.CatalogItem

class CatalogFirstItemLookup(
	val fragment: CatalogFragment,
) : () -> CatalogItem {
	override operator fun invoke(): CatalogItem =
		CatalogFragment.getItemsList(fragment)[0]
}
