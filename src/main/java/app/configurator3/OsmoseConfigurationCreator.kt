/*
 * Builds configurations, parts and themes for the ConfigurationCreator contract by handing each
 * request to the matching DataLayer data object. createConfiguration looks up the furniture row
 * for one product reference and gives it, along with the room plans wrapped as ThemeExtractor, to
 * ConfigurationLoader. createPart and isPartAvailable split the part's text into either a
 * reference or a config choice, then branch on accessories versus shades; isPartAvailable runs its
 * own EXISTS query rather than loading the part. The fill methods cast the untyped lists and apply
 * the fill modes fixed at construction. The companion keeps shared lazily built instances, and the
 * part-registration hooks do nothing.
 */
package app.configurator3

import app.diagnostics.ErrorReport2
import app.core.AppController
import cachedb.CacheType
import com.talrerel.osmose.core.model.enums.FillMode
import com.talrerel.osmose.core.model.enums.SortingOrder
import com.talrerel.osmose.core.model.interfaces.ConfigurationCreator
import com.talrerel.osmose.core.model.interfaces.Modifiable
import com.talrerel.osmose.core.model.interfaces.parts.PartInstance
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.runtime.configurationconverter.PartToDisplay
import com.talrerel.osmose.core.model.objects.runtime.search.shades.ShadeSearch
import com.talrerel.osmose.core.model.objects.server.BasePart
import com.talrerel.osmose.core.model.objects.server.Catalog
import com.talrerel.osmose.core.model.objects.server.Furniture
import com.talrerel.osmose.core.model.objects.server.Theme
import app.configuration.ConfigurationLoader
import app.db2.DataLayer
import app.db.ColumnType
import app.db.QueryBuilder
import app.loader.FurnitureData
import app.loader.RoomInclusion
import app.catalog3.AccessoryTable as AccessoryCache
import app.catalog3.ShadeTable as ShadeCache
import app.api3.ApiEndpointType
import functions.Function
import app.database3.DatabaseHelper
import com.talrerel.osmose.core.model.objects.server.Accessory
import com.talrerel.osmose.core.model.objects.server.Shade

/**
 * accessoryFillMode drives only fillAccessoryData, and shadeFillMode and withDefaults drive only
 * fillShadesData. The callback passed as database is the sink that onNonFatalError forwards errors
 * to, and the companion's errorHandler fits that parameter.
 */
class OsmoseConfigurationCreator(
    val database: (Throwable) -> Unit,
    val accessoryFillMode: FillMode = FillMode.ALL,
    val shadeFillMode: FillMode = FillMode.ALL,
    val withDefaults: Boolean = false
) : ConfigurationCreator {

    /**
     * Each lazy runs its factory on the first read of value, using Kotlin's default synchronized
     * mode, so the shared instances are built once even when several threads read them.
     */
    companion object {

        @JvmField
        var dataSource: Function1<*, *>? = null

        /** The creators' default for non-fatal errors: they are reported without being shown. */
        @JvmField
        val errorHandler: (Throwable) -> Unit = { error ->
            AppController.getAppImplementation().onError(ErrorReport2.silentError(error).error)
        }

        /**
         * This and themeSource hand back the Lazy itself without forcing it, so the caller decides
         * when the theme factory runs; the getters below force their value instead.
         */
        @JvmStatic
        fun getLazy() = themeLazy

        fun themeSource() = themeLazy

        /**
         * The first call builds the instance, and later calls return that same object.
         */
        @JvmStatic
        fun secondary() = shadeOutputLazy.value

        @JvmStatic
        fun primary() = accessoryLazy.value

        @JvmStatic
        fun getInstance() = shadeLazy.value

        @JvmStatic
        private val accessoryLazy = lazy(MinimalParamsFactory)

        @JvmStatic
        private val themeLazy = lazy(NoOptionsFillFactoryAlt)

        @JvmStatic
        private val shadeLazy = lazy(NoOptionsFillFactory)

        @JvmStatic
        private val shadeOutputLazy = lazy(DefaultParamsFactory)
    }

    /**
     * Registered and removed parts are not tracked here, so this clear step and the two register
     * hooks at the end are empty on purpose.
     */
    override fun clearRegisteredParts() {
    }

    override fun createConfiguration(
        catalogId: Long?,
        productReference: String,
        roomPlans: List<Function<*, *>>?,
        emptyOnly: Boolean
    ): Configuration {
        val loader: ConfigurationLoader = DataLayer.getConfigurationData()
        // Each room plan becomes one ThemeExtractor; a null plan list stays null rather than
        // becoming empty.
        @Suppress("UNCHECKED_CAST")
        val separations = roomPlans?.mapTo(ArrayList<(Configuration) -> Theme?>()) { ThemeExtractor(it as Function<Configuration, Theme>) }
        // The furniture is filtered by catalogId and a list holding only productReference, with
        // rooms included and results sorted by name.
        val data: FurnitureData = loader.dataLayer.getFurnitureData()
        var baseFurniture = FurnitureData
            .queryFurnitures(
                data, catalogId,
                null,
                listOf(productReference),
                null,
                null,
                null,
                null,
                RoomInclusion.INCLUDE_ROOMS,
                SortingOrder.NAME_ASC
            )
            .use { cursor ->
                if (cursor.moveToNext()) {
                    // Each read gets fresh temporary furniture data and an empty map.
                    data.readFurniture(Furniture.FurnitureTempData(), cursor, emptyMap<Any, Any>())
                } else {
                    null
                }
            }

        return loader.createConfiguration(baseFurniture, separations, null, false, emptyOnly)
    }

    override fun createPart(target: Configuration, partToDisplay: PartToDisplay): BasePart<*, *>? {
        val itemId = partToDisplay.partId
        // Only one of itemReference and configChoice can be non-null: for text "A12",
        // usesConfigChoice true gives configChoice "A12" and itemReference null, while false gives
        // the reverse.
        val itemReference = partToDisplay.partAsText.takeUnless { partToDisplay.usesConfigChoice }
        val configChoice = partToDisplay.partAsText.takeIf { partToDisplay.usesConfigChoice }
        // A null part type throws NullPointerException here before any lookup happens.
        return when (partToDisplay.type!!) {
            Modifiable.ModifiableType.ACCESSORIES -> {
                val data = DataLayer.getAccessoryData()
                // Accessories are matched by the part instance's location and compatibility, while
                // shades below take the whole part instance plus the parent's surface.
                data.findAccessory(
                    target, itemId,
                    itemReference, configChoice,
                    null, partToDisplay.partInstance.location(),
                    partToDisplay.partInstance.compatibility()
                )
            }
            Modifiable.ModifiableType.SHADES -> {
                val data = DataLayer.getShadeData()
                data.findShade(
                    target,
                    itemId, itemReference,
                    configChoice,
                    partToDisplay.partInstance,
                    partToDisplay.parent.surface()
                )
            }
        }
    }

    override fun createTheme(
        configuration: Configuration,
        themeId: Long?,
        themeReference: String?
    ): Theme? {
        val data = DataLayer.getDressingThemeData()
        return data.findTheme(configuration, themeId, themeReference)
    }

    override fun dressingThemes(configuration: Configuration): List<*> {
        val data = DataLayer.getDressingThemeData()

        // Themes are listed with an empty shade search output, so no shade selection narrows them.
        return data.loadDressingThemes(configuration, ShadeSearch.ShadeSearchOutput.empty(), null)
    }

    override fun fillAccessoryData(catalog: Catalog, accessories: List<*>) {
        val data = DataLayer.getAccessoryData()
        // Because of erasure the cast is unchecked, so an element of the wrong type fails only
        // later, when the fill touches it.
        data.fillRelated(accessories as List<Accessory>, catalog, accessoryFillMode)
    }

    override fun fillConfigurationData(configurations: List<*>) {
        val data = DataLayer.getConfigurationData()
        data.fillConfigurations(configurations as List<Configuration>)
    }

    override fun fillConstructionData(catalog: Catalog, accessories: List<*>) {
        val data = DataLayer.getAccessoryData()
        // This uses the same accessory fill as fillAccessoryData but always with
        // CONSTRUCTION_ONLY, ignoring accessoryFillMode.
        data.fillRelated(accessories as List<Accessory>, catalog, FillMode.CONSTRUCTION_ONLY)
    }

    override fun fillShadesData(catalog: Catalog, shades: List<*>) {
        val data = DataLayer.getShadeData()
        // catalog is not passed to the shade fill; shadeFillMode and withDefaults from the
        // constructor drive it.
        data.fillShades(shades as List<Shade>, shadeFillMode, withDefaults)
    }

    override fun getAccessoriesForLocationNow(
        configuration: Configuration,
        partInstance: PartInstance,
        fillMode: FillMode
    ): List<*> {
        val data = DataLayer.getAccessoryData()
        // Here the fillMode comes from the caller, not from the constructor's accessoryFillMode.
        return data.loadAccessories(
            configuration,
            partInstance.location(),
            partInstance.compatibility(), fillMode
        )
    }

    override fun getShadesForZoneNow(
        configuration: Configuration,
        partInstance: PartInstance,
        fillMode: FillMode
    ): List<*> {
        val data = DataLayer.getShadeData()
        // The shade list uses an empty search output, so only the part instance and fillMode
        // narrow it.
        return data.listShades(
            configuration, ShadeSearch.ShadeSearchOutput.empty(), partInstance,
            fillMode
        )
    }

    override fun isPartAvailable(target: Configuration, partToDisplay: PartToDisplay): Boolean {
        val itemId = partToDisplay.partId
        val itemReference = partToDisplay.partAsText.takeUnless { partToDisplay.usesConfigChoice }
        val configChoice = partToDisplay.partAsText.takeIf { partToDisplay.usesConfigChoice }
        return when (partToDisplay.type!!) {
            Modifiable.ModifiableType.ACCESSORIES -> {
                val data = DataLayer.getAccessoryData()
                val partInstance = partToDisplay.partInstance
                // The check happens before any query is built, so a part with no id, reference or
                // config choice throws instead of reporting false.
                if (itemId == null && itemReference == null && configChoice == null) {
                    throw IllegalArgumentException("Accessory should be identified at least by id, reference or config choice !")
                }
                // The storage cache must be the accessory table, otherwise this cast throws
                // ClassCastException; only its database and join helper are used.
                val cache = data.instance.storage.getCache(ApiEndpointType.ACCESSORIES) as AccessoryCache
                val query = QueryBuilder.create(200)
                query.select("assembly_link", true, "_id")
                query.from("accessories")
                // A config choice reaches the query only through these joins, while the id and the
                // reference become where conditions below.
                AccessoryCache.addAssemblyJoins(query, partInstance, configChoice)
                if (itemId != null) {
                    query.whereEquals(itemId, "assembly_link", "accessory_id")
                }
                if (itemReference != null) {
                    query.whereEqualEscaped("accessories", "internal_reference", itemReference)
                }
                // Selects whether at least one matching row exists, as an integer flag
                val outerQuery = QueryBuilder.create(300)
                val subQuery = QueryBuilder.create(300)
                // Only the existence of a row is tested, so no accessory data is read. The outer
                // select turns the EXISTS result into a single integer row.
                subQuery.exists(query)
                outerQuery.selectCast(subQuery, "INTEGER")
                val database = cache.database
                val sql = outerQuery.toString()
                (database as DatabaseHelper).query(sql, ColumnType.BOOLEAN).use {
                    if (it.moveToNext()) it.getBoolean(0) else false
                }
            }
            // This mirrors the accessory branch, but it uses the shades table, the
            // dressing_shade_link columns and the cache from getShadeCache.
            Modifiable.ModifiableType.SHADES -> {
                val data = DataLayer.getShadeData()
                val partInstance = partToDisplay.partInstance
                if (itemId == null && itemReference == null && configChoice == null) {
                    throw IllegalArgumentException("Shade should be identified at least by id, reference or config choice !")
                }
                val cache = data.getShadeCache()
                val query = QueryBuilder.create(200)
                query.select("dressing_shade_link", true, "_id")
                query.from("shades")
                ShadeCache.addDressingJoins(query, partInstance, configChoice)
                if (itemId != null) {
                    query.whereEquals(itemId, "dressing_shade_link", "shade_id")
                }
                if (itemReference != null) {
                    query.whereEqualEscaped("shades", "internal_reference", itemReference)
                }
                // Selects whether at least one matching row exists, as an integer flag
                val outerQuery = QueryBuilder.create(300)
                val subQuery = QueryBuilder.create(300)
                subQuery.exists(query)
                outerQuery.selectCast(subQuery, "INTEGER")
                val database = cache.database
                val sql = outerQuery.toString()
                (database as DatabaseHelper).query(sql, ColumnType.BOOLEAN).use {
                    if (it.moveToNext()) it.getBoolean(0) else false
                }
            }
        }
    }

    override fun needsDiff(): Boolean = false

    override fun onConfigurationReady(configuration: Configuration) {
        // If DataLayer has no instance yet, the !! throws NullPointerException before option data
        // loads into the configuration.
        DataLayer.getInstance()!!.getOptionData().loadConfiguration(configuration)
    }

    override fun onNonFatalError(error: Throwable) {
        // Errors are passed unchanged to the constructor callback, so how they are reported
        // depends on that callback.
        database.invoke(error)
    }

    override fun registerNewPart(parts: Map<*, *>) {
    }

    override fun registerRemovedParts(parts: Map<*, *>) {
    }

    override fun useBatchedFill(): Boolean = true
}
