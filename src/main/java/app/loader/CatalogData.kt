/*
 * Builds Catalog objects from rows of the catalogs cache table and keeps them in an LruCache keyed
 * by catalog id. readCatalog fills a CatalogTempData from fixed column positions. It then adds the
 * catalog's product sheet fields and applies currency and cart URL overrides from
 * catalog_configurations. Finally it constructs the Catalog, notifies the catalog listener and
 * attaches a ttf document as symbols font. Lookups by id, by category, by the remembered first or
 * last catalog, and full listings all go through getCatalog or cacheCatalog, so an id built once
 * is served from the cache. onRelease wipes the cache and the remembered ids together.
 */
package app.loader

import app.android.util.Pair as ColumnPair
import app.android.util.PhotoStyle
import app.api3.CacheDatabase
import app.api3.ApiEndpointType
import app.cache.CatalogTable
import app.database3.CursorResultSet
import app.db.ColumnType
import app.db.QueryBuilder
import app.db2.DataLayer
import app.db2.InstanceHolder
import app.db2.RowCursor
import app.db2.TableName
import app.http.LruCache
import db.queries.CategoriesTable
import com.talrerel.osmose.core.model.enums.SortingOrder
import com.talrerel.osmose.core.model.enums.catalog.MeasurementSystem
import com.talrerel.osmose.core.model.enums.enums_3d.Mode3d
import com.talrerel.osmose.core.model.enums.furniture.FurnitureDescTabs
import com.talrerel.osmose.core.model.enums.prices.TaxMode
import com.talrerel.osmose.core.model.objects.runtime.TranslationChoice
import com.talrerel.osmose.core.model.objects.runtime.price.ConfigurationPrices
import com.talrerel.osmose.core.model.objects.server.Catalog

/**
 * Per-instance catalog state; `instance` from InstanceHolder supplies the storage cache, the
 * product sheet field data and the document data used while building catalogs.
 */
class CatalogCache(instance: DataLayer) : InstanceHolder(instance) {
    /* Cache */
    val catalogs: LruCache<Long, Catalog> = LruCache(50)
    /**
     * Set by getCachedFirstCatalog(true) only when the table held exactly one catalog, then reused
     * until onRelease.
     */
    var firstCatalogId: Long? = null
    /**
     * Set by getCachedFirstCatalog(false) to the first row's id, or by selectCatalog to any id the
     * caller picks.
     */
    var lastCatalogId: Long? = null
    var dirty: Boolean = false
    var lastKey: String? = null

    /**
     * After this, the next lookup queries the database again and re-resolves both remembered ids,
     * because the cache and the ids are cleared together.
     */
    override fun onRelease() {
        lastKey = null
        dirty = false
        lastCatalogId = null
        firstCatalogId = null
        catalogs.clear()
    }

    /**
     * Unlike readCatalog alone, this stores the result under its id, replacing any earlier entry
     * for that id.
     */
    fun cacheCatalog(cursor: CursorResultSet, tempData: Catalog.CatalogTempData): Catalog {
        val catalog = readCatalog(cursor, tempData)
        catalogs[catalog.id] = catalog
        return catalog
    }

    /* DB Reading methods */
    val catalogCache: CatalogTable
        get() = instance.storage.getCache(ApiEndpointType.CATALOGS) as CatalogTable

    /**
     * The row must be positioned and expose columns in the fixed order read below, with the id in
     * column 0; tempData is written in place and may be shared between calls.
     */
    fun readCatalog(row: RowCursor, tempData: Catalog.CatalogTempData): Catalog {
        tempData.id = row.getLong(0)

        // On a hit nothing else is read, so a shared tempData keeps only the new id plus whatever
        // an earlier row left in it.
        val cached = catalogs[tempData.id]
        if (cached != null) {
            return cached
        }

        tempData.name = row.getStringOrEmpty(1)
        tempData.shortName = row.getStringOrEmpty(2)
        tempData.description = row.getStringOrEmpty(3)
        // A new list is needed because listCatalogs passes one tempData for every row, and the
        // tabs of earlier rows would otherwise accumulate.
        tempData.furnitureDescriptionTabs = ArrayList()
        // Example: "a,,b" splits into "a", "" and "b"; the blank entry is skipped, giving two
        // tabs. An empty column yields a single "" and therefore no tabs.
        val array = row.getStringOrEmpty(4).split(",")
        for (value in array) {
            if (!value.isBlank()) {
                tempData.furnitureDescriptionTabs.add(FurnitureDescTabs.ServerTabs.fromValue(value))
            }
        }
        val mode = row.getStringOrEmpty(5)
        // An empty column maps to USE_COMPANY_VALUE rather than going through fromValue.
        tempData.visualizationMode = if (mode.isEmpty()) Mode3d.USE_COMPANY_VALUE else Mode3d.fromValue(mode)
        tempData.companyId = row.getInt(6)
        tempData.catalogThumbnailPhotoStyle = PhotoStyle.fromValue(row.getStringOrEmpty(7))
        tempData.categoryPhotoStyle = PhotoStyle.fromValue(row.getStringOrEmpty(8))
        tempData.accessoriesPhotoStyle = PhotoStyle.fromValue(row.getStringOrEmpty(9))
        tempData.accessoryCategoriesPhotoStyle = PhotoStyle.fromValue(row.getStringOrEmpty(10))
        tempData.shadesPhotoStyle = PhotoStyle.fromValue(row.getStringOrEmpty(11))
        tempData.shadeCategoriesPhotoStyle = PhotoStyle.fromValue(row.getStringOrEmpty(12))
        tempData.xDimensionName = row.getStringOrEmpty(13)
        tempData.yDimensionName = row.getStringOrEmpty(14)
        tempData.zDimensionName = row.getStringOrEmpty(15)
        tempData.currency = row.getStringOrEmpty(16)
        tempData.primaryCategoryId = row.getLong(17)
        tempData.secondaryCategoryId = row.getLong(18)
        tempData.displayDatasheet = row.getBoolean(19)
        tempData.displayExtendedCells = row.getBoolean(20)
        tempData.defaultPriceCoefficient = row.getDecimal(21)
        tempData.optionString1 = row.getStringOrNull(22)
        tempData.optionString2 = row.getStringOrNull(23)
        tempData.optionString3 = row.getStringOrNull(24)
        tempData.optionString4 = row.getStringOrNull(25)
        tempData.optionString5 = row.getStringOrNull(26)
        // The five option numbers are kept as nullable strings, like the option strings, not
        // parsed here.
        tempData.optionNumber1 = row.getStringOrNull(27)
        tempData.optionNumber2 = row.getStringOrNull(28)
        tempData.optionNumber3 = row.getStringOrNull(29)
        tempData.optionNumber4 = row.getStringOrNull(30)
        tempData.optionNumber5 = row.getStringOrNull(31)
        // Each parametric bound stays null when its column is null, so an absent limit is distinct
        // from zero.
        tempData.parametricTempData.depthDefault = row.getDecimalOrNull(32)
        tempData.parametricTempData.depthMax = row.getDecimalOrNull(33)
        tempData.parametricTempData.depthMin = row.getDecimalOrNull(34)
        tempData.parametricTempData.heightDefault = row.getDecimalOrNull(35)
        tempData.parametricTempData.heightMax = row.getDecimalOrNull(36)
        tempData.parametricTempData.heightMin = row.getDecimalOrNull(37)
        tempData.parametricTempData.widtDefault = row.getDecimalOrNull(38)
        tempData.parametricTempData.widthMax = row.getDecimalOrNull(39)
        tempData.parametricTempData.widthMin = row.getDecimalOrNull(40)
        tempData.parametricTempData.doorMaximumSize = row.getDecimalOrNull(41)
        tempData.parametricTempData.doorMinimumSize = row.getDecimalOrNull(42)
        tempData.sortingTempData.accessories = SortingOrder.fromValue(row.getStringOrEmpty(43))
        tempData.sortingTempData.accessoryCategories = SortingOrder.fromValue(row.getStringOrEmpty(44))
        tempData.sortingTempData.assemblyLocations = SortingOrder.fromValue(row.getStringOrEmpty(45))
        tempData.sortingTempData.assemblyThemes = SortingOrder.fromValue(row.getStringOrEmpty(46))
        tempData.sortingTempData.serverCaptures = SortingOrder.fromValue(row.getStringOrEmpty(47))
        tempData.sortingTempData.categories = SortingOrder.fromValue(row.getStringOrEmpty(48))
        tempData.sortingTempData.dressingThemes = SortingOrder.fromValue(row.getStringOrEmpty(49))
        tempData.sortingTempData.furnitures = SortingOrder.fromValue(row.getStringOrEmpty(50))
        tempData.sortingTempData.furnitureVariants = SortingOrder.fromValue(row.getStringOrEmpty(51))
        tempData.sortingTempData.shades = SortingOrder.fromValue(row.getStringOrEmpty(52))
        tempData.sortingTempData.shadeCategories = SortingOrder.fromValue(row.getStringOrEmpty(53))
        tempData.sortingTempData.tags = SortingOrder.fromValue(row.getStringOrEmpty(54))
        tempData.sortingTempData.videos = SortingOrder.fromValue(row.getStringOrEmpty(55))
        tempData.sortingTempData.zones = SortingOrder.fromValue(row.getStringOrEmpty(56))
        tempData.searchTempData.xSearchEnabled = row.getBoolean(57)
        tempData.searchTempData.xSearchName = row.getStringOrNull(58)
        tempData.searchTempData.ySearchEnabled = row.getBoolean(59)
        tempData.searchTempData.ySearchName = row.getStringOrNull(60)
        tempData.searchTempData.zSearchEnabled = row.getBoolean(61)
        tempData.searchTempData.zSearchName = row.getStringOrNull(62)
        tempData.searchTempData.nameSearchEnabled = row.getBoolean(63)
        tempData.searchTempData.nameSearchName = row.getStringOrNull(64)
        tempData.searchTempData.referenceSearchEnabled = row.getBoolean(65)
        tempData.searchTempData.referenceSearchName = row.getStringOrNull(66)
        tempData.searchTempData.collectionSearchEnabled = row.getBoolean(67)
        tempData.searchTempData.collectionSearchName = row.getStringOrNull(68)
        tempData.searchTempData.providerSearchEnabled = row.getBoolean(69)
        tempData.searchTempData.providerSearchName = row.getStringOrNull(70)
        tempData.measurementSystem = MeasurementSystem.fromValue(row.getStringOrEmpty(71))
        tempData.translationChoice = TranslationChoice(row.getStringOrNull(72), row.getStringOrNull(73))
        tempData.cartUrl = row.getStringOrNull(74)
        tempData.priceDisplayMode = TaxMode.fromValue(row.getStringOrEmpty(75))
        tempData.priceDataMode = TaxMode.fromValue(row.getStringOrEmpty(76))
        tempData.ecotaxDataMode = TaxMode.fromValue(row.getStringOrEmpty(77))
        tempData.ecomobilierDataMode = TaxMode.fromValue(row.getStringOrEmpty(78))
        tempData.isEcotaxIncludedInPrice = row.getBooleanOrTrue(79)
        tempData.isEcomobilierIncludedInPrice = row.getBooleanOrTrue(80)
        // A null VAT column falls back to ConfigurationPrices.DEFAULT_VAT.
        tempData.vat = row.getDecimalOrNull(81) ?: ConfigurationPrices.DEFAULT_VAT

        val fields = instance
            .getData(TableName.PRODUCT_SHEET_FIELDS) as ProductSheetFieldData
        // The fields come back in a LinkedHashMap, so their insertion order carries into the
        // generic search items.
        val fieldsById = fields.loadFields(LinkedHashMap(), tempData.id, emptyList())
        tempData.searchTempData.genericItems = fieldsById.values.toList()

        val configCache = catalogCache
        val builder = QueryBuilder.create(400)
        builder.select("catalog_configurations", true, "currency", "cart_url")
        builder.from("catalog_configurations")
        builder.whereEquals(tempData.id, "catalog_configurations", "catalog_id")
        // The two STRING column types match the two selected columns, currency then cart_url, read
        // below by index 0 and 1.
        val query = configCache.database
            .query(builder.toString(), *arrayOf(ColumnType.STRING, ColumnType.STRING))

        /* Currency and cart url overrides from the catalog configurations */
        query.use { configCursor ->
            var currency: String? = null
            var cartUrl: String? = null
            // Each value independently takes the first non-blank one across all configuration
            // rows. For example, rows (null, "u1") and ("EUR", "u2") give currency EUR and cart
            // URL u1. With no rows or only blank values, the catalog's own columns stay.
            while (configCursor.moveToNext()) {
                if (currency == null) {
                    val value = configCursor.getStringOrNull(0)
                    if (value != null && !value.isBlank()) {
                        currency = value
                    }
                }
                if (cartUrl == null) {
                    val value = configCursor.getStringOrNull(1)
                    if (value != null && !value.isBlank()) {
                        cartUrl = value
                    }
                }
            }
            if (currency != null) {
                tempData.currency = currency
            }
            if (cartUrl != null) {
                tempData.cartUrl = cartUrl
            }
        }
        // The Catalog is built only after the overrides, so it sees the final currency and cart
        // URL; the listener is told before symbolsFont is set.
        val catalog = Catalog(tempData)
        DataLayer.catalogListener().onCatalogCreated(catalog)
        val documentsOfCatalog = instance
            .documentData

        // The first ttf document linked to this catalog id becomes the symbols font, or null when
        // there is none.
        catalog.symbolsFont = documentsOfCatalog
            .queryDocuments("catalog", setOf("ttf"), setOf(catalog.id))
            .firstOrNull()

        return catalog
    }

    /**
     * On a miss, queries by id and builds from the first row only; no row gives a null result.
     */
    fun getCatalog(id: Long): Catalog? {
        // Load the catalog only if it is not cached yet.
        return catalogs.getOrPut(id) {
            catalogCache.query(id, null).use { cursor ->
                if (cursor.moveToNext()) readCatalog(cursor, Catalog.CatalogTempData()) else null
            }
        }
    }

    /**
     * findById, findCatalog(Long) and getById all resolve through getCatalog(id) and its cache.
     */
    fun findById(id: Long): Catalog? = getCatalog(id)

    fun findByCategory(categoryId: Long): Catalog? = findCatalogByCategoryId(categoryId)

    /** The only catalog (fetchFirst) or the first one, as getCachedFirstCatalog finds it. */
    fun getCatalog(fetchFirst: Boolean): Catalog? = getCachedFirstCatalog(fetchFirst)

    /**
     * getCurrent, findCurrent, findCatalog(Boolean) and getCatalog(Boolean) share
     * getCachedFirstCatalog with the same flag.
     */
    fun getCurrent(fetchFirst: Boolean): Catalog? = getCachedFirstCatalog(fetchFirst)

    fun findCurrent(fetchFirst: Boolean): Catalog? = getCachedFirstCatalog(fetchFirst)

    fun findCatalog(id: Long): Catalog? = getCatalog(id)

    fun getById(id: Long): Catalog? = getCatalog(id)

    fun findCatalog(fetchFirst: Boolean): Catalog? = getCachedFirstCatalog(fetchFirst)

    fun getItems(onlySearchEnabled: Boolean): ArrayList<Catalog> = listCatalogs(onlySearchEnabled)

    /**
     * Filters the catalogs query on the categories link; when several catalogs match, only the
     * first row is built and cached.
     */
    fun findCatalogByCategoryId(categoryId: Long): Catalog? {
        // Look up the catalog linked to the given category.
        val catalog = catalogCache
            .query(null, ColumnPair(CategoriesTable.CATEGORIES, categoryId))
        catalog.use { cursor ->
            return if (cursor.moveToNext()) {
                // Build it and cache it.
                cacheCatalog(cursor, Catalog.CatalogTempData())
            } else null
        }
    }

    fun listCatalogs(onlySearchEnabled: Boolean): ArrayList<Catalog> {
        // Load and cache every catalog from the database, then list them conditionally.
        val catalog = ArrayList<Catalog>()
        // With both filters null, every catalog row is returned.
        val allCatalogs = catalogCache.query(null, null)
        allCatalogs.use { cursor ->
            val tempData = Catalog.CatalogTempData()
            // One tempData serves every row; readCatalog overwrites its fields per row and
            // replaces the tab list.
            while (cursor.moveToNext()) {
                // Every catalog is cached here, including those the search filter below leaves out
                // of the result.
                val cataIterator = cacheCatalog(cursor, tempData)

                // Only list catalogs having searches enabled
                // when onlySearchEnabled is true.
                if (!onlySearchEnabled || cataIterator.searchConfiguration().isSearchEnabled) {
                    catalog.add(cataIterator)
                }
            }
        }
        return catalog
    }

    /** Makes the catalog the current one (getCurrent(false)). */
    fun selectCatalog(id: Long) {
        // Nothing is loaded here; the next getCachedFirstCatalog(false) loads this id through
        // getCatalog, and returns null if no row has it.
        lastCatalogId = id
    }

    /**
     * A remembered id is served through getCatalog with no fallback to the scan. Otherwise the
     * table is scanned: with fetchFirst, one row gives that catalog and sets firstCatalogId. Two
     * or more rows give null and leave it unset, so each later call scans again. Without
     * fetchFirst, the first row is returned and stored in lastCatalogId.
     */
    fun getCachedFirstCatalog(fetchFirst: Boolean): Catalog? {
        val knownId = if (fetchFirst) this.firstCatalogId else this.lastCatalogId
        if (knownId != null) {
            // Return the catalog from the cache if it's there.
            return getCatalog(knownId)
        }
        // Else load it and cache it.
        val allCatalogs = catalogCache.query(null, null).use { iterator ->
            val result: Catalog? = if (iterator.moveToNext()) {
                // Build it.
                val first = cacheCatalog(iterator, Catalog.CatalogTempData())

                // With fetchFirst, there must not be two catalogs or more.
                if (!fetchFirst || !iterator.moveToNext()) first else null
            } else null

            result
        }
        // Only a non-null result is remembered, so an empty table is queried again on every call.
        if (allCatalogs != null) {
            // Cache the found catalog ID.
            if (fetchFirst) this.firstCatalogId = allCatalogs.id
            else lastCatalogId = allCatalogs.id
        }
        return allCatalogs
    }
}
