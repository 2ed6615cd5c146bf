/*
 * Reads shades from the shades cache database and completes them with related data. findShade,
 * countShades and searchShades all run the cache's searchShades query, and listShades delegates to
 * searchShades. Single rows are built with buildShade, while batches go through a CursorCollector
 * that uses ShadeRowMapper with ShadeFillAction as its batch listener. fillShades attaches
 * documents, types, tags, categories, price configurations, option items and options, depending on
 * the fill mode. When an emitter is passed, results go to it and are completed or failed there
 * instead of being returned.
 */
package app.loader

import app.api3.ApiEndpointType
import app.configurator3.CursorCollector
import db.queries.FetchMode
import app.db2.DataLayer
import app.db2.InstanceHolder
import app.db2.RowCursor
import app.db2.TableName
import app.intersection.SceneTools
import reactive.Emitter
import app.catalog3.ShadeTable as ShadeCache
import app.dalviren.DalviRenTable as DalviRenCache
import app.category.ShadeCategoryCache as ShadeCategoryData
import app.loader.PriceConfigurationLoader as PriceConfigurationData
import app.loader.OptionItemLinker as OptionItemData
import model.types.DalviRenLoader as DalviRenData
import com.talrerel.osmose.core.model.enums.FillMode as ModelFillMode
import com.talrerel.osmose.core.model.interfaces.parts.PartInstance
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.runtime.search.shades.ShadeSearch
import com.talrerel.osmose.core.model.objects.server.Shade
import com.talrerel.osmose.core.model.objects.server.types.ServerDalviRen
import java.math.BigDecimal
import furniture.model.DalviRen

class ShadeData(instance: DataLayer) : InstanceHolder(instance) {

    /**
     * Copies fixed column indexes into the reusable tmpShade and sets the fields not read from the
     * row to null. It then builds a new Shade, applies quantity as the surface to fill and links
     * the shade to the configuration.
     */
    fun buildShade(
        row: RowCursor,
        configuration: Configuration,
        relationship: PartInstance,
        quantity: BigDecimal?,
        tmpShade: Shade.ShadeTempData
    ): Shade {
        tmpShade.id = row.getLong(0)
        tmpShade.name = row.getStringOrEmpty(1)
        tmpShade.price = row.getNonZeroDecimal(2)
        tmpShade.ecotax = null
        // The catalog id is read as an Int and widened to Long for the lookup.
        tmpShade.catalog = instance.getCatalogData().findCatalog(row.getInt(3).toLong())
        tmpShade.reference = row.getStringOrEmpty(4)
        tmpShade.internalReference = row.getStringOrEmpty(5)
        tmpShade.relationship = relationship
        tmpShade.surface = row.getNonZeroDecimal(6)
        tmpShade.unit = row.getStringOrNull(7)
        tmpShade.description = row.getStringOrEmpty(8)
        tmpShade.categoriesAsString = row.getStringOrNull(9)
        tmpShade.position = row.getInt(10)
        tmpShade.family = row.getStringOrNull(11)
        tmpShade.typeFromClassifier = DalviRen.fromValue(row.getStringOrNull(12))
        tmpShade.configChoice = row.getStringOrNull(13)
        tmpShade.isBusinessItem = row.getBoolean(14)
        tmpShade.referencePattern = row.getStringOrNull(15)
        tmpShade.isVisibleInRecap = row.getBooleanOrTrue(16)
        tmpShade.vat = null
        tmpShade.ecomobilierCode = null
        tmpShade.ecomobilier = null
        tmpShade.costPrice = row.getNonZeroDecimal(17)
        tmpShade.subFamily = row.getStringOrNull(18)
        tmpShade.externalName = row.getStringOrNull(19)
        tmpShade.typeId = row.getLongOrNull(20)
        val shade = Shade(tmpShade)
        shade.setSurfaceToFill(quantity)
        shade.linkTo(configuration)
        return shade
    }

    fun fillShades (
        shades: Collection<Shade>,
        fillMode: ModelFillMode,
        checkAvailability: Boolean
    ) {
        // fillOther and fillOptions are checked separately, so both, either or neither block can
        // run.
        if (fillMode.fillOther) {
            instance.getDocumentData().attachDocuments(shades)
            val loader = instance.getData(TableName.SHADE_TYPES) as DalviRenData
            // Types that findType already knows are set at once; only the missing ones are grouped
            // by id here for one batch query.
            val typeMap = LinkedHashMap<Long, MutableList<Shade>>()
            for (shade in shades) {
                // Shades without a type id are skipped and keep their current type.
                val typeId = shade.dalviRenId() ?: continue
                val type = loader.findType(typeId)
                if (type == null) {
                    typeMap.getOrPut(typeId) { ArrayList() }.add(shade)
                } else {
                    shade.setType(type as ServerDalviRen)
                }
            }
            // The database is queried only if at least one type id was not found by findType.
            if (typeMap.isNotEmpty()) {
                val cache = loader.instance.source.cacheDatabase.getCache(ApiEndpointType.SHADE_TYPES) as DalviRenCache
                SceneTools.queryByIds(cache.getDatabase(), "shade_types", typeMap.keys).use { cursor ->
                    while (cursor.moveToNext()) {
                        // Each returned row is mapped by loader.getType and set on every shade
                        // waiting for that id; ids with no row leave those shades unchanged.
                        loader.getType(cursor).let { dalviRen ->
                            typeMap[dalviRen.id]?.forEach { shade ->
                                shade.setType(dalviRen as ServerDalviRen)
                            }
                        }
                    }
                }
            }
            instance.getTagData().attachTags(shades)
            (instance.getData(TableName.SHADE_CATEGORIES) as ShadeCategoryData).assignCategories(shades)
            (instance.getData(TableName.PRICE_CONFIGURATIONS) as PriceConfigurationData).linkPriceConfigurations(
                shades,
                checkAvailability
            )
            (instance.getData(TableName.OPTION_ITEMS) as OptionItemData).linkOptionItems(
                ItemKind.SHADE,
                shades
            )
        }
        if (fillMode.fillOptions) {
            instance.getOptionData().attachOptions(shades)
        }
    }

    fun getShadeCache(): ShadeCache {
        return instance.source.cacheDatabase.getCache(ApiEndpointType.SHADES) as ShadeCache
    }

    /**
     * Inside this method, instance is the PartInstance parameter, which hides the holder's own
     * DataLayer instance. Reads only the first row, using an empty search output, CLASSIC fetch
     * mode and the catalog's shade sorting; no fillShades step is run.
     */
    fun findShade(
        target: Configuration,
        id: Long? = null,
        reference: String? = null,
        configChoice: String? = null,
        instance: PartInstance,
        quantity: BigDecimal?
    ): Shade? {
        // If id, reference and configChoice are all null, require throws IllegalArgumentException
        // before any query runs.
        require(!(id == null && reference == null && configChoice == null)) { "Shade should be identified at least by id, reference or config choice !" }
        getShadeCache().searchShades(
            id,
            reference,
            configChoice,
            target,
            instance,
            ShadeSearch.ShadeSearchOutput.empty(),
            FetchMode.CLASSIC,
            target.requireCatalog().sorting().shades
        ).use { cursor ->
            return if (cursor.moveToNext()) {
                buildShade(cursor, target, instance, quantity, Shade.ShadeTempData())
            } else {
                null
            }
        }
    }

    /**
     * Runs the search in FOR_COUNT mode. Without an emitter, the first collected value is read as
     * the count; with an emitter, the collector sends the values to it and 0 is returned. Any
     * exception is passed to the emitter with tryOnError, and the method returns 0.
     */
    fun countShades(
        configuration: Configuration,
        params: ShadeSearch.ShadeSearchOutput,
        instance: PartInstance,
        emitter: Emitter<Any>?
    ): Long {
        getShadeCache().searchShades(
            null,
            null,
            null,
            configuration,
            instance,
            params,
            FetchMode.FOR_COUNT,
            configuration.requireCatalog().sorting().shades
        ).use { cursor ->
            try {
                val cursorCollector = CursorCollector.create<Any>(150)
                cursorCollector.mapper = CatalogIdReader
                cursorCollector.setCursor(cursor)
                var results = 0L
                if (emitter != null) {
                    cursorCollector.emitter = emitter
                    cursorCollector.collectAll()
                } else {
                    results = (cursorCollector.collectAll().first() as Number).toLong()
                }
                // onComplete is sent only if the subscriber has not cancelled.
                if (emitter != null && !emitter.isCancelled()) {
                    emitter.onComplete()
                }
                return results
            } catch (ex: Exception) {
                emitter?.tryOnError(ex)
                return 0L
            }
        }
    }

    /**
     * Without an emitter, returns the collector's own list straight away. With an emitter, the
     * rows are sent to it in batches and the empty results list is returned. ShadeFillAction,
     * created with fillMode, is the batch listener.
     */
    fun searchShades(
        configuration: Configuration,
        params: ShadeSearch.ShadeSearchOutput,
        instance: PartInstance,
        quantity: BigDecimal?,
        fillMode: ModelFillMode,
        emitter: Emitter<Shade>?
    ): ArrayList<Shade> {
        val results = ArrayList<Shade>()
        getShadeCache().searchShades(
            null,
            null,
            null,
            configuration,
            instance,
            params,
            FetchMode.CLASSIC,
            configuration.requireCatalog().sorting().shades
        ).use { cursor ->
            try {
                val tmpShade = Shade.ShadeTempData()
                val cursorCollector = CursorCollector.create<Shade>(150)
                cursorCollector.mapper = ShadeRowMapper(this, configuration, instance, quantity, tmpShade)
                cursorCollector.batchListener = ShadeFillAction(this, fillMode)
                cursorCollector.setCursor(cursor)
                if (emitter != null) {
                    cursorCollector.emitter = emitter
                    cursorCollector.collectAll()
                } else {
                    return cursorCollector.collectAll()
                }
                if (emitter != null && !emitter.isCancelled()) {
                    emitter.onComplete()
                }
            } catch (ex: Exception) {
                // Without an emitter, an exception is swallowed and the empty results list is
                // returned.
                emitter?.tryOnError(ex)
            }
            return results
        }
    }

    /**
     * Passes no quantity and no emitter, so the full list is returned directly.
     */
    fun listShades(
        target: Configuration,
        params: ShadeSearch.ShadeSearchOutput,
        instance: PartInstance,
        fillMode: ModelFillMode
    ): ArrayList<Shade> {
        return searchShades(target, params, instance, null, fillMode, null)
    }
}
