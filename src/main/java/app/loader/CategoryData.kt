/*
 * Loads categories from the categories cache database and turns each cursor row into a Category,
 * attaching documents and collections as it goes. The synchronous lookups run a categoriesResult
 * query and pass each row to readCategory. The reactive entry points wrap emitter classes in
 * buffered Flowables, and all but observeCategories move the work onto the ItemExtractor
 * scheduler. Whether a category with no content is kept depends on an acceptEmpty flag and on a
 * per-id children check that is memoised in an LRU map, which onRelease empties.
 */
package app.loader

import app.emitters.CategoriesSource
import app.android.util.PhotoStyle
import app.api3.ApiEndpointType
import app.db2.DataLayer
import app.db2.InstanceHolder
import app.db2.RowCursor
import app.db2.TableName
import app.emitters.CategoriesEmitter
import app.http.LruCache
import schedulers.ItemExtractor.ioScheduler as ItemExtractor
import app.streams.CategoryQuery
import app.streams.CategorySingle
import app.streams.CategorySream
import app.cache.CategoryTable as CategoryCache
import com.talrerel.osmose.core.model.configuration.ModelConfiguration
import com.talrerel.osmose.core.model.enums.SortingOrder
import com.talrerel.osmose.core.model.enums.category.ParametricEntryPoint
import com.talrerel.osmose.core.model.objects.server.Catalog
import com.talrerel.osmose.core.model.objects.server.Category
import java.util.concurrent.ExecutionException
import io.reactivex.rxjava3.core.BackpressureStrategy

class CategoryData(instance: DataLayer) : InstanceHolder(instance) {

    /**
     * Holds at most 500 category ids; each entry is computed on first use by hasChildItems and all
     * are dropped in onRelease.
     */
    private val childrenStates = LruCache<Long, Boolean>(500)

    override fun onRelease() {
        childrenStates.clear()
    }

    fun categoriesStream(
        catalog: Catalog?,
        categories: List<Category>
    ): CategoryQuery {
        // CategoriesEmitter gets the given list and catalog; BUFFER keeps every item when the
        // subscriber is slower, and subscribeOn moves the emitting off the caller's thread.
        return io.reactivex.rxjava3.core.Flowable.create(
            CategoriesEmitter(
                6,
                categories,
                this,
                catalog
            ),
            BackpressureStrategy.BUFFER
        )
            .subscribeOn(ItemExtractor)
    }

    /**
     * Copies fixed column indexes into the caller's reusable tmp holder and builds a new Category
     * from it, so one holder can serve a whole cursor; columns 4 to 6 are not read. Returns null
     * only when acceptEmpty is false and the category has neither its own child items nor children
     * according to hasChildItems.
     */
    fun readCategory(
        row: RowCursor,
        tmp: Category.CategoryTempData,
        parent: Category?,
        acceptEmpty: Boolean
    ): Category? {
        tmp.id = row.getLong(0)
        tmp.parentId = row.getLong(1)
        tmp.name = row.getStringOrEmpty(2)
        tmp.reference = row.getStringOrEmpty(3)
        tmp.isMainCategory = row.getBoolean(7)
        tmp.catalog = DataLayer.catalogData.findCatalog(row.getLong(8))
        tmp.position = row.getInt(9)
        tmp.shortName = row.getStringOrEmpty(10)
        tmp.subtitle = row.getStringOrEmpty(11)

        // A blank style column falls back to PARENT_POLICY; any other text is parsed by
        // PhotoStyle.fromValue.
        tmp.photoStyle = row.getStringOrEmpty(12).let {
            if (it.isBlank()) PhotoStyle.PARENT_POLICY else PhotoStyle.fromValue(it)
        }

        tmp.parametricEntryPoint = ParametricEntryPoint.fromValue(row.getStringOrEmpty(13))
        tmp.childrenSorting = SortingOrder.fromValue(row.getStringOrEmpty(14))
        tmp.url = row.getStringOrNull(15)
        tmp.collectionId = row.getLongOrNull(16)
        tmp.furnitureCount = row.getInt(17)
        tmp.captureCount = row.getInt(18)

        // The parent comes from the caller, not from the parentId read at column 1, so the single
        // lookups below, which pass null, leave it unset.
        tmp.parent = parent
        val child = Category(tmp)

        // Documents and collections are loaded for every row, including one that the emptiness
        // check below then discards.
        DataLayer.getDocumentData().loadDocuments(child)
        (instance.getData(TableName.COLLECTIONS) as CollectionData).attachCollections(listOf(child))
        // Evaluated left to right: the cached hasChildItems(id) lookup runs only when acceptEmpty
        // is false and the object itself reports no child items.
        return if (acceptEmpty || child.hasChildItems() || hasChildItems(child.id())) child else null
    }

    fun observeCategories(
        catalog: Catalog?,
        parent: Category?,
        parentId: Long?,
        acceptEmpty: Boolean
    ): CategorySream {
        // No scheduler is set here; callers that need background work add subscribeOn, as
        // getMainCategories and observeChildren do.
        return io.reactivex.rxjava3.core.Flowable.create(CategoriesSource(this, catalog, parent, parentId, acceptEmpty), BackpressureStrategy.BUFFER)
    }

    fun queryCategories(
        catalog: Catalog?,
        parent: Category?,
        parentId: Long?,
        acceptEmpty: Boolean
    ): ArrayList<Category> {
        val categories = ArrayList<Category>()
        // Only catalog and parentId filter the rows; the parent argument is just attached to each
        // result by readCategory.
        db.queries.CategoryQuery.`categoriesResult$default`(getCategoryCache(), null, null, catalog, parentId, null, false, 0, null)
            .use { cursor ->
                val tmp = Category.CategoryTempData()
                // One temp holder serves every row; readCategory copies it into a fresh Category
                // each time.
                while (cursor.moveToNext()) {
                    val category =
                        readCategory(cursor, tmp, parent, !ModelConfiguration.areEmptyCategoriesHidden)
                    if (category != null) {
                        categories.add(category)
                    }
                }
            }
        return categories
    }

    /**
     * Looks up by id and reads only the first row, keeping it even if empty and leaving its parent
     * unset.
     */
    fun findCategory(id: Long): Category? {
        db.queries.CategoryQuery.`categoriesResult$default`(getCategoryCache(), id, null, null, null, null, false, 0, null).use { cursor ->
            if (cursor.moveToNext()) {
                return readCategory(cursor, Category.CategoryTempData(), null, true)
            }
            return null
        }
    }

    /** The category of the given furniture: first row only, empty allowed, no parent. */
    fun findByFurnitureId(furnitureId: Long): Category? {
        db.queries.CategoryQuery.`categoriesResult$default`(getCategoryCache(), null, null, null, null, furnitureId, false, 0, null).use { cursor ->
            if (cursor.moveToNext()) {
                return readCategory(cursor, Category.CategoryTempData(), null, true)
            }
            return null
        }
    }

    /**
     * The numeric code is passed as its decimal string in the second query slot; the first
     * matching row wins and an empty category is accepted.
     */
    fun findCategoryByCode(code: Long): Category? {
        db.queries.CategoryQuery.`categoriesResult$default`(getCategoryCache(), null, code.toString(), null, null, null, false, 0, null).use { cursor ->
            if (cursor.moveToNext()) {
                return readCategory(cursor, Category.CategoryTempData(), null, true)
            }
            return null
        }
    }

    /**
     * Passes parentId -1 with no parent object and acceptEmpty false, so categories without
     * content are left out.
     */
    fun getMainCategories(catalog: Catalog?): CategorySingle {
        return observeCategories(catalog, null, -1L, false).subscribeOn(ItemExtractor)
    }

    /**
     * On the first request for an id, CategoryHasChildren computes the answer and the LRU map
     * stores it; a failure inside that computation arrives as ExecutionException and is rethrown
     * as IllegalStateException with the cause attached.
     */
    fun hasChildItems(id: Long): Boolean {
        return try {
            childrenStates.get(id, CategoryHasChildren(this, id))
        } catch (e: ExecutionException) {
            throw IllegalStateException("Could not retrieve state of category children", e)
        }
    }

    /**
     * Children of element in its own catalog, with empty ones left out.
     */
    fun observeChildren(element: Category): CategorySingle {
        return observeCategories(element.catalog(), element, element.id(), false).subscribeOn(ItemExtractor)
    }

    /**
     * Every category of the catalog returned by getCatalog(false), with no parent filter and empty
     * ones kept.
     */
    fun observeAllCategories(): CategoryQuery {
        return observeCategories(
            DataLayer.catalogData.getCatalog(false),
            null,
            null,
            true
        ).subscribeOn(ItemExtractor)
    }

    fun getQuery(): CategoryCache = getCategoryCache()

    /** Whether the category has a child that itself has content (links or children). */
    fun hasChildren(id: Long): Boolean = CategoryHasChildren(this, id).invoke()

    /**
     * The cast assumes that the cache registered for CATEGORIES is a CategoryTable; any other type
     * throws ClassCastException.
     */
    fun getCategoryCache(): CategoryCache {
        return instance.source.cacheDatabase.getCache(ApiEndpointType.CATEGORIES) as CategoryCache
    }
}
