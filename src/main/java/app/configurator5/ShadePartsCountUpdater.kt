/*
 * Sets a shade category's parts count for a shade, reusing a cache entry keyed by the shade's
 * relationship and the category. TopBannerRecap receives this object as a callback.
 */
package app.configurator5

import app.category.ShadeCategoryCache as ShadeCategoryData
import app.category.ShadeSearchCount
import app.db2.DataLayer
import app.db2.TableName
import com.talrerel.osmose.core.model.objects.runtime.search.shades.ShadeSearch
import com.talrerel.osmose.core.model.objects.server.Shade
import com.talrerel.osmose.core.model.objects.server.parts.categories.ShadeCategory

object ShadePartsCountUpdater : Function2<ShadeCategory, Shade, Unit> {
    override fun invoke(category: ShadeCategory, shade: Shade) {
        val cache = DataLayer.getInstance()!!.getData(TableName.SHADE_CATEGORIES) as ShadeCategoryData
        // The search covers the category together with all its subcategories and their children.
        val search = ShadeSearch.ShadeSearchOutput.empty().apply {
            setCategoryIds(category.subCategoriesWithAllChildren().map { it.id })
        }
        val key = Pair(shade.relationship(), category)
        val count = ShadeSearchCount(shade, search)
        category.partsCount = cache.shadeCache.getOrPut(key, count) as Int
    }
}
