/*
 * Builds Accessory objects from rows of AccessoryQuery and then fills in the data they reference.
 * findAccessory maps the first matching row. loadAccessories streams every matching row through a
 * CursorCollector, with a row mapper and a batch listener built from the fill mode. fromCursor
 * reads the accessory query's columns by position and links the result to its configuration.
 * fillRelated attaches documents, tags, product types, categories, option items and overrides, and
 * fillConstructionData attaches shades, locations and male anchor locations; each FillMode flag
 * switches one of these steps.
 */
package app.loader

import app.api3.ApiEndpointType
import app.cache.AssemblyLocationsTable
import app.catalog3.AccessoryTable
import app.category.AccessoryCategoryCache
import app.configurator3.CursorCollector
import app.configurator3.ModifiableTargetLoader
import app.database3.DatabaseHelper
import app.db.ColumnType
import app.db.SelectQuery as JoinClause
import app.db.QueryBuilder as SelectQuery
import app.db.SortOrder
import app.db2.DataLayer
import app.db2.InstanceHolder
import app.db2.RowCursor
import app.db2.TableName
import app.intersection.SceneTools
import app.dalviren.ProductTypesCache
import com.talrerel.osmose.core.model.enums.FillMode
import com.talrerel.osmose.core.model.enums.assembly.LocationType
import com.talrerel.osmose.core.model.enums.shades.ShadeOpacityStyle
import com.talrerel.osmose.core.model.enums.shades.ShadeRotationStyle
import com.talrerel.osmose.core.model.interfaces.parts.PartInstance
import com.talrerel.osmose.core.model.interfaces.parts.PartInstance.PartCompatibility
import com.talrerel.osmose.core.model.interfaces.parts.PartInstance.PartLocation
import com.talrerel.osmose.core.model.interfaces.parts.PartInstance.PartTarget
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.server.Accessory
import com.talrerel.osmose.core.model.objects.server.AssemblyMaleLocation
import com.talrerel.osmose.core.model.objects.server.AssemblyTags
import com.talrerel.osmose.core.model.objects.server.Catalog
import com.talrerel.osmose.core.model.objects.server.types.ServerProductType
import db.queries.AccessoryQuery
import furniture.model.ProductType
import loaders.ZoneLoader as ShadesColorer
import model.types.ProductTypeLoader

/**
 * Reaches caches and sibling loaders through the DataLayer held as instance, looking up sibling
 * loaders by TableName with getData.
 */
class AccessoryLoader(instance: DataLayer) : InstanceHolder(instance) {

    fun findAccessory(
        configuration: Configuration,
        id: Long? = null,
        reference: String? = null,
        configChoice: String? = null,
        anchorId: Long? = null,
        location: PartLocation,
        compatibility: PartCompatibility
    ): Accessory? {
        // Throws IllegalArgumentException when id, reference and configChoice are all null; one of
        // them is enough, and anchorId is separate from them.
        require(!(id == null && reference == null && configChoice == null)) { "Accessory should be identified at least by id, reference or config choice !" }
        val accessoryCache = instance.source.cacheDatabase
            .getCache(ApiEndpointType.ACCESSORIES) as AccessoryTable
        // The catalog's accessory sorting orders the rows, so when several accessories match,
        // findAccessory returns the first one in that order.
        val accessoriesOrder =
            configuration.requireCatalog().sorting().accessories
        val queryResult = AccessoryQuery.`accessoriesResult$default`(
            accessoryCache, id,
            reference, configChoice,
            configuration, location, compatibility,
            false, accessoriesOrder, 0, null
        )
        // The cursor is closed by use whether or not a row was found. Only the first row is
        // mapped, and an empty result gives null.
        return queryResult.use {
            if (queryResult.moveToNext()) {
                // The level comes from the requested location, and the target suffix comes from
                // its first anchor target. Both are applied to the stored target string in
                // fromCursor.
                fromCursor(
                    queryResult, configuration,
                    anchorId, location.level, location.firstTargetAsAnchor().suffix(),
                    Accessory.AccessoryTempData()
                )
            } else {
                null
            }
        }
    }

    /**
     * Reads columns 0 to 53 by fixed position, so this order must match the select list of
     * AccessoryQuery; changing one requires changing the other. The fields of the passed temp data
     * are assigned in place, which lets a caller reuse one instance across rows. The Accessory is
     * then built from it and linked to the configuration.
     */
    fun fromCursor(
        cursor: RowCursor, configuration: Configuration,
        anchorId: Long?, level: Long, suffix: String?,
        data: Accessory.AccessoryTempData
    ): Accessory {
        data.id = cursor.getLong(0)
        data.name = cursor.getStringOrEmpty(1)
        data.description = cursor.getStringOrEmpty(2)
        data.categoriesAsString = cursor.getStringOrNull(3)
        data.price = cursor.getNonZeroDecimal(4)
        data.ecotax = cursor.getDecimalOrNull(5)
        data.catalog =
            instance.catalogData.getById(cursor.getLong(6))
        data.reference = cursor.getStringOrEmpty(7)
        data.internalReference =
            cursor.getStringOrEmpty(8)
        data.surface = cursor.getDecimal(9)
        data.shadeOpacityStyle =
            ShadeOpacityStyle.fromValue(cursor.getStringOrEmpty(10))
        data.shadeRotationStyle =
            ShadeRotationStyle.fromValue(cursor.getStringOrEmpty(11))
        data.hasIncrementalAnchorId = cursor.getBoolean(12)
        data.x = cursor.getDecimal(13)
        data.y = cursor.getDecimal(14)
        data.z = cursor.getDecimal(15)
        data.volumeCheckerTempData.sizeX = cursor.getDecimal(16)
        data.volumeCheckerTempData.sizeY = cursor.getDecimal(17)
        data.volumeCheckerTempData.sizeZ = cursor.getDecimal(18)
        data.volumeCheckerTempData.offsetX = cursor.getDecimal(19)
        data.volumeCheckerTempData.offsetY = cursor.getDecimal(20)
        data.volumeCheckerTempData.offsetZ = cursor.getDecimal(21)
        data.position = cursor.getInt(22)
        data.family = cursor.getStringOrNull(23)
        data.typeFromClassifier =
            ProductType.fromValue(cursor.getStringOrNull(24))
        data.isModular = cursor.getBoolean(25)
        data.configChoice = cursor.getStringOrNull(26)
        data.isEmpty = cursor.getBoolean(27)
        data.isBusinessItem = cursor.getBoolean(28)
        data.mirroredName = cursor.getStringOrNull(29)
        data.mirroredReference = cursor.getStringOrNull(30)
        data.referencePattern =
            cursor.getStringOrNull(31)
        data.isVisibleInRecap = cursor.getBooleanOrTrue(32)
        data.isIncludedInDimensions = cursor.getBooleanOrTrue(33)
        data.extendClickableArea = cursor.getBoolean(34)
        data.vat = cursor.getNonZeroDecimal(35)
        data.ecomobilierCode =
            cursor.getStringOrNull(36)
        data.ecomobilier = cursor.getNonZeroDecimal(37)
        data.costPrice = cursor.getNonZeroDecimal(38)
        data.startingPrice = cursor.getNonZeroDecimal(39)
        data.startingEcotax = cursor.getNonZeroDecimal(40)
        data.startingEcomobilier =
            cursor.getNonZeroDecimal(41)
        data.startingPromoPrice =
            cursor.getNonZeroDecimal(42)
        data.isSelectable = cursor.getBoolean(43)
        data.subFamily = cursor.getStringOrNull(44)
        data.technicalDescription = cursor.getStringOrNull(45)
        data.commercialDescription =
            cursor.getStringOrNull(46)
        data.productAdvantages = cursor.getStringOrNull(47)
        data.weight = cursor.getNonZeroDecimal(48)
        data.externalName = cursor.getStringOrNull(49)
        data.typeId = cursor.getLongOrNull(50)
        // Column 51 is the location inside the furniture and column 52 the anchor inside the
        // accessory. Both feed the PartLocation, the compatibility and the derived instance id.
        val locationInFurniture = cursor.getLong(51)
        val anchorInAccessory = cursor.getLong(52)
        // The instance id and the compatibility both need the configuration's furniture to have an
        // assembly id; a null id throws NullPointerException through !!.
        val loadedLocation = PartLocation(
            level,
            locationInFurniture,
            PartTarget.fromAsList(cursor.getStringOrNull(53), suffix)
        )
        // A listed accessory has no stored instance id: it is derived from its placement, as the
        // configuration loader derives a stored one's.
        data.relationship = PartInstance.from(
            anchorId ?: app.configuration.ConfigurationLoader.computeInstanceId(locationInFurniture, cursor.getStringOrNull(53), level, configuration.furniture().assemblyId()!!, anchorInAccessory),
            loadedLocation, PartCompatibility(
            configuration.furniture().assemblyId()!!,
            anchorInAccessory
        )
        )
        val accessory = Accessory(data)
        accessory.linkTo(configuration)
        return accessory
    }

    /**
     * Runs three steps in order: shades first, then the location loader, then a single query that
     * adds male anchor locations to the accessories not yet marked ready. All accessories are
     * marked ready at the end.
     */
    fun fillConstructionData(accessories: Collection<Accessory>, catalog: Catalog) {
        val shadesLoader = instance.getData(TableName.ZONES) as ShadesColorer
        shadesLoader.applyShades(accessories, catalog)
        (instance.getData(TableName.ASSEMBLY_LOCATIONS) as AccessoryLocationLoader).loadAccessories(
            accessories,
            catalog
        )
        val locationLoader =
            instance.getData(TableName.ASSEMBLY_LOCATIONS) as AccessoryLocationLoader
        // Accessories already marked ready are left out, and the rest are grouped by the second
        // value of their fileable info. The group keys are matched against documents.fileable_id,
        // so several accessories sharing a key share one set of rows.
        val groupedByAssemblyId = accessories.filter { !it.isConstructionDataReady }
         .groupBy { it.getFileableInfo().second }
        // When every accessory is already ready, the grouping is empty and no query runs.
        if (groupedByAssemblyId.isNotEmpty()) {
            val assemblyLocationsCache = locationLoader.instance
              .source.cacheDatabase
              .getCache(ApiEndpointType.ASSEMBLY_LOCATIONS) as AssemblyLocationsTable

            val ids = groupedByAssemblyId.keys

            val sql: SelectQuery = SelectQuery.queryBuilder(600)
            // Selects the location id, its tags and the owning fileable id. Rows are limited to
            // male locations joined through assembly_location_link to anchor documents of type
            // accessory whose fileable id is among the keys.
            sql.selectColumns("assembly_locations", true, "_id", "tags")
            sql.selectColumns("documents", false, "fileable_id")
            sql.fromTables("assembly_locations")
            val link = JoinClause("assembly_location_link", "location_id", "assembly_locations", "_id")
            link.whereEqualsValue("assembly_locations", "location_type", LocationType.MALE.serverValue())
            sql.innerJoin(link)
            val documentSql = JoinClause("documents", "internal_id", "assembly_location_link", "document_id")
            documentSql.whereEqualsValue("documents", "fileable_type", "accessory")
            documentSql.whereIn("documents", "fileable_id", ids)
            documentSql.whereEqualsValue("documents", "file_type", "anchor")
            sql.innerJoin(documentSql)
            // Ordering by location name appends male locations to each accessory's list in name
            // order.
            sql.orderBy("assembly_locations", "name", SortOrder.ASC)
            val database = assemblyLocationsCache.database as DatabaseHelper
            database.query(
                sql.toString(),
                *arrayOf(ColumnType.LONG, ColumnType.STRING, ColumnType.LONG)
            ).use { cursor ->
                while (cursor.moveToNext()) {
                    // Column 2 is documents.fileable_id, the same value used as the group key, so
                    // each row reaches exactly the accessories of its group.
                    val assemblyId = cursor.getLong(2)
                    groupedByAssemblyId[assemblyId]?.let {
                        // One AssemblyMaleLocation object is created per row, and that same object
                        // is added to every accessory in the group.
                        val male = AssemblyMaleLocation(
                            cursor.getLong(0),
                            AssemblyTags.tagsFromString(cursor.getStringOrEmpty(1))
                        )
                        it.forEach { accessory: Accessory ->
                            accessory.getMaleLocations().add(male)
                        }
                    }
                }
            }
        }
        // Accessories that got no male location row are marked as well.
        accessories.forEach {
            it.setConstructionDataReady()
        }
    }

    /**
     * The fillOther steps run first, then construction data, then target registration (also under
     * fillOther), and options last. With both flags set, targets are added only after construction
     * data is filled.
     */
    fun fillRelated(accessories: Collection<Accessory>, catalog: Catalog, mode: FillMode) {
        if (mode.fillOther) {
            instance.documentData.attachDocuments(accessories)
            instance.tagData.attachTags(accessories)
            val productTypes =
                instance.getData(TableName.PRODUCT_TYPES) as ProductTypeLoader
            // Groups accessories by product type ids missing from the cache, so that each missing
            // type is read once and set on every accessory that shares it. Accessories without a
            // type id are skipped.
            val toBeLoaded = mutableMapOf<Long, MutableList<Accessory>>()
            accessories.forEach { accessory ->
                accessory.productTypeId()?.let { productTypeId ->
                    val cachedType =
                        productTypes.cache.find(productTypeId)
                    if (cachedType == null) {
                        toBeLoaded.getOrPut(productTypeId, {mutableListOf()}).add(accessory)
                    } else {
                        accessory.setType(cachedType as ServerProductType)
                    }
                }
            }
            if (toBeLoaded.isNotEmpty()) {
                val dbCache = productTypes.instance
                .source
                .cacheDatabase
                .getCache(ApiEndpointType.PRODUCT_TYPES) as ProductTypesCache
                // One query loads all missing types by id. A type id with no row leaves its
                // accessories without a type.
                SceneTools.queryByIds(
                    dbCache.database,
                    "product_types",
                    toBeLoaded.keys
                ).use { dbCursor ->
                    while (dbCursor.moveToNext()) {
                        val type = productTypes.getType(dbCursor)
                        toBeLoaded[type.id]?.forEach {
                            it.setType(type as ServerProductType)
                        }
                    }
                }
            }
            // Categories, option items and overrides are attached in this order, each through its
            // own loader. Overrides are keyed by accessory id.
            val categories = instance.getData(TableName.ACCESSORY_CATEGORIES) as AccessoryCategoryCache
            categories.assignCategories(accessories)
            val optionItems = instance.getData(TableName.OPTION_ITEMS) as OptionItemLinker
            optionItems.linkOptionItems(ItemKind.ACCESSORY, accessories)
            val overrides = instance.getData(TableName.TARGET_OVERRIDES) as TargetOverrideData
            overrides.loadOverrides(accessories.groupBy { it.id() }, false)
        }
        if (mode.fillConstructionData) { fillConstructionData(accessories, catalog) }
        if (mode.fillOther) { ModifiableTargetLoader.addTargetsToDataLayer(instance, accessories) }
        if (mode.fillOptions) { instance.optionData.attachOptions(accessories) }
    }

    /**
     * No id, reference or config choice is passed, so every accessory matching the location and
     * compatibility is loaded, with location and compatibility allowed to be null. The catalog
     * sorting orders the result.
     */
    fun loadAccessories(
        target: Configuration, location: PartLocation?,
        compatibility: PartCompatibility?, mode: FillMode
    ): ArrayList<Accessory> {
        // Stays an empty list unless collectAll returns. An exception inside the try leaves this
        // empty list as the result.
        var accessories = arrayListOf<Accessory>()
        val accessoryTable = instance
            .source.cacheDatabase.getCache(ApiEndpointType.ACCESSORIES) as AccessoryTable
        val ordering = target.requireCatalog().sorting().accessories
        AccessoryQuery.`accessoriesResult$default`(
            accessoryTable, null, null, null, target, location,
            compatibility, false, ordering, 0, null
        ).apply {
            use {
                try {
                    // A single temp data instance is handed to the mapper for all rows.
                    val data = Accessory.AccessoryTempData()
                    val catalog = target.requireCatalog()
                    // Rows are collected with a batch size of 150. The batch listener carries the
                    // catalog and fill mode, and the mapper carries the configuration and
                    // requested location.
                    val collector = CursorCollector.create<Accessory>(150)
                    collector.batchListener = FillAccessoriesAction(this@AccessoryLoader, catalog, mode)
                    collector.setCursor(this)
                    collector.mapper = AccessoryCursorMapper(this@AccessoryLoader, target, location, data)
                    accessories = collector.collectAll()
                } catch (e: Exception) { }
            }
        }
        return accessories
    }

}
