/*
 * Supplies furniture search fields, labels and grid layout to a search form for the fragment's
 * current catalog. Field lists come from searchFields, which reads the furniture data cache by
 * catalog id and loads through SearchFieldsSupplier when the entry is missing. Every getter calls
 * searchFields again, so each call repeats the cache lookup. Labels come from each field's product
 * sheet field. Hints come from its predefined kind, mapped to string resources or the catalog's
 * dimension names.
 */
package app.catalog.ui

import android.content.Context
import android.view.View
import app.db2.DataAccess
import app.loader.SearchFieldsSupplier
import app.presentation.state.SearchFormView
import com.talrerel.osmose.android.activities.fragments.catalog.CatalogFragment
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.core.model.enums.fields.FieldSearchType
import com.talrerel.osmose.core.model.enums.furniture.SearchField
import com.talrerel.osmose.core.model.objects.runtime.search.generic.furnitures.FurnitureField
import com.talrerel.osmose.core.model.objects.runtime.search.generic.furnitures.FurnitureFields
import com.talrerel.osmose.core.model.objects.server.Catalog
import java.util.concurrent.ExecutionException
import app.merged.TextHelpers

class FurnitureSearchFieldsAdapter(
    private val fragment: CatalogFragment,
    root: View
) : SearchFormView<FurnitureField>(root)  {
    fun searchFields(): FurnitureFields {
        val furnitureData = DataAccess.furnitureData
        // With no catalog, an empty field set is returned, so the simple and advanced lists are
        // empty and advanced search follows that empty set.
        val catalog: Catalog = fragment.catalogItem.catalog ?: return FurnitureFields(emptyList())
        return try {
            furnitureData.cache[catalog.id, SearchFieldsSupplier(catalog, furnitureData)]
        } catch (e: ExecutionException) {
            // A loader failure arrives as ExecutionException and is rethrown with the catalog id.
            throw IllegalArgumentException("Could not find search fields for catalog ${catalog.id}", e)
        }
    }

    override fun getSimpleFields(): List<FurnitureField> = searchFields().simpleFields()

    override fun isSimpleAvailable() = true

    override fun getAdvancedFields(): List<FurnitureField> = searchFields().advancedFields()

    override fun canSearchAdvanced() = searchFields().hasAdvancedSearch()

    /**
     * The offset is 2 for the min side or any MINMAX field, and 1 only for the max side of other
     * fields. For example, the max side of a non-MINMAX field gives 1.
     */
    override fun getOffset(field: FurnitureField, isMin: Boolean) = if (isMin || field.searchType === FieldSearchType.MINMAX) 2 else 1

    /**
     * The label uses the true variant of searchName, and the max text uses the false one.
     */
    override fun getLabel(context: Context, field: FurnitureField) = field.productSheetField.searchName(true)

    /**
     * The min text and the fallback label both reuse the hint.
     */
    override fun getMinText(context: Context, field: FurnitureField) = getHint(field)

    override fun getFallbackLabel(context: Context, field: FurnitureField) = getHint(field)

    override fun getMaxText(context: Context, field: FurnitureField) = field.productSheetField.searchName(false)

    /**
     * The span depends only on the side: 2 for min, 1 for max, whatever the search type.
     */
    override fun getColumnSpan(field: FurnitureField, isMin: Boolean) = if (isMin) 2 else 1

    fun getHint(field: FurnitureField): String {
        // The catalog is required before the predefined kind is checked, so without a catalog
        // every call throws, even for fields with no predefined kind.
        val catalog: Catalog = fragment.catalogItem.catalog ?: throw IllegalArgumentException("Could not generate hints : no catalog found")
        // Each listed kind maps to a string resource or a catalog dimension name, and any other
        // predefined value throws.
        if (field.predefined != null) return when (field.predefined) {
            SearchField.Code -> TextHelpers.stringOfView(this, R.string.reference)
            SearchField.CollectionName -> TextHelpers.stringOfView(this, R.string.collection)
            SearchField.Name -> TextHelpers.stringOfView(this, R.string.name)
            SearchField.Provider -> TextHelpers.stringOfView(this, R.string.provider)
            SearchField.SearchWhats -> TextHelpers.stringOfView(this, R.string.search)
            SearchField.XDimension -> catalog.xDimensionName()
            SearchField.YDimension -> catalog.yDimensionName()
            SearchField.ZDimension -> catalog.zDimensionName()
            else -> throw IllegalArgumentException("Unknown search field : " + field.predefined)
        }
        // Fields with no predefined kind get an empty hint.
        return ""
    }
}
