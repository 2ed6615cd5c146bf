/*
 * Applies the search panel's values, but only while the panel is shown. Committed changes refresh
 * the category children. The first non-blank simple-search text is tracked as PRODUCT_SEARCH, and
 * the search state is then set to false.
 */
package app.catalog.ui

import analytics2.Analytics
import analytics2.EventAction
import app.core.ServiceLocator
import app.core.ToolboxSection
import com.talrerel.osmose.android.activities.BaseActivity
import com.talrerel.osmose.android.activities.fragments.catalog.CatalogFragment
import com.talrerel.osmose.core.model.enums.furniture.SearchField
import com.talrerel.osmose.core.model.objects.runtime.search.generic.furnitures.FurnitureSearch

class CatalogSearchPerformer(
	val fragment: CatalogFragment,
) : (CatalogHolder) -> Unit {
	override operator fun invoke(holder: CatalogHolder) {
		val presenter = holder.presenter
		// A hidden panel leaves the search state and the analytics untouched.
		if (!presenter.isShown) {
			return
		}
		if (presenter.commitValues()) {
			(CatalogFragment.getActivityHost(fragment) as BaseActivity).refresh(ToolboxSection.CATEGORY_CHILDREN)
		}
		ServiceLocator.getConfigurationStore()
		val firstNotEmptySimpleSearch = (CatalogFragment.getController(fragment)!!.catalogData.search()!! as FurnitureSearch)
			.activatedPredefinedFields()
			.firstOrNull {
				it.predefined == SearchField.SIMPLE_SEARCH &&
					!it.textMainValue.isNullOrBlank()
			}
		// Tracking does not depend on commitValues, so an unchanged search is reported again.
		if (firstNotEmptySimpleSearch != null) {
			Analytics.track(
				EventAction.PRODUCT_SEARCH,
				firstNotEmptySimpleSearch.textMainValue
			)
		}
		CatalogFragment.updateSearchState(fragment, false)
	}
}
