/*
 * Builds, restores and completes furniture configurations from the data layer and the
 * configuration tables. A new configuration comes from createConfiguration, which attaches a
 * predefined project or a structure with themes and default parts. A stored one is read by
 * loadConfiguration, whose header row feeds loadContent to rebuild stored accessories and shades.
 * Both paths end in fillConfigurations, which batch-fills furnitures, structures, accessories and
 * shades against one catalog; loadContent reaches it only through the DataAccess base or callers.
 * Every loader reads its tables through configurationDao, looked up anew on each call.
 */
package app.configuration

import cachedb.CacheType
import app.loader.InstanceBinding as PredefinedProjectData
import com.talrerel.osmose.core.model.application.Model
import com.talrerel.osmose.core.model.enums.FillMode
import com.talrerel.osmose.core.model.enums.furniture.ParametricType
import com.talrerel.osmose.core.model.interfaces.Modifiable
import com.talrerel.osmose.core.model.interfaces.parts.PartInstance
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.runtime.ParametricInformation
import com.talrerel.osmose.core.model.objects.runtime.configurationconverter.ConfigurationConverter
import com.talrerel.osmose.core.model.objects.server.Accessory
import com.talrerel.osmose.core.model.objects.server.AssemblyTheme
import com.talrerel.osmose.core.model.objects.server.Catalog
import com.talrerel.osmose.core.model.objects.server.Furniture
import com.talrerel.osmose.core.model.objects.server.PredefinedProject
import com.talrerel.osmose.core.model.objects.server.Shade
import com.talrerel.osmose.core.model.objects.server.Structure
import com.talrerel.osmose.core.model.objects.server.Theme
import com.talrerel.osmose.core.model.objects.server.BaseTarget
import com.talrerel.osmose.core.model.objects.server.Zone
import com.talrerel.osmose.core.model.utils.parts.PartsUtils
import app.structure.StructureRepository as ConfigurationDao
import app.db2.DataAccess
import app.db2.DataLayer
import app.db2.TableName as DataType
import app.cache.AssemblyThemeCache
import app.errors.LoadException
import functions.Function
import app.geometry.PositionRotation
import app.geometry.Rotation
import app.geometry.Vec3
import java.sql.SQLDataException
import java.text.ParseException
import kotlin.math.abs
import app.configurator3.OsmoseConfigurationCreator as PartSources
import app.configurator3.ModifiableTargetLoader
import perf.ConfigurationPerf as Profiler
import app.loading.phase.LoadPhase as ProfilerEvent
import app.cache.PredefinedProjectsTable as PredefinedProjectProvider
import app.api3.ApiEndpointType
import app.db.ColumnType
import app.db.QueryBuilder
import checks.Checks
import app.database3.DatabaseHelper as SqlDatabase

/**
 * Gets data-layer access from DataAccess; keeps no state of its own beyond that base, so each call
 * works only from its arguments and the layer.
 */
class ConfigurationLoader(instance: DataLayer) : DataAccess(instance) {

    companion object {
        /** Builds a stable instance id from the part's placement when none was stored. */
        @JvmStatic
        fun computeInstanceId(parentId: Long, target: String?, level: Long?, compatibilityId: Long, targetId: Long): Long {
            // Folds parentId into an Int, then mixes in the target text and level with factor 31
            // in Int arithmetic, which may wrap; a null target or level counts as 0.
            val hash = ((parentId xor (parentId ushr 32)).toInt() * 31 + (target?.hashCode() ?: 0)) * 31 +
                (level?.hashCode() ?: 0)
            // Widens to Long before the last mix and adds the folded compatibilityId and targetId;
            // e.g. parent 2, target null, level 1, compatibility 3, target 4 gives 1923, then
            // 1923*31+97 = 59710.
            return abs(hash * 31L + (((compatibilityId ushr 32) xor compatibilityId).toInt() * 31 + targetId.toInt()).hashCode())
        }
    }

    /**
     * Returns a configuration in one of three shapes: with a predefined project, with a structure,
     * or with furniture and parametric data only when the furniture has neither id; a null
     * furniture fails at once with LoadException.
     */
    fun createConfiguration(
        furniture: Furniture?,
        themeProviders: ArrayList<(Configuration) -> Theme?>?,
        information: ParametricInformation?,
        addDefaultParts: Boolean,
        useDefaultConfig: Boolean,
    ): Configuration {
        if (furniture == null) {
            throw LoadException("Cannot find furniture", 10)
        }
        val configuration = Configuration()
        configuration.setParametricInformation(information)
        configuration.setFurniture(furniture)
        val predefinedProjectId = configuration.furniture().predefinedProjectId
        val dataLayer = this.dataLayer
        if (predefinedProjectId != null) {
            // This cast checks that the layer's predefined-project data has the expected type
            // before its storage cache is reached.
            val projectData = dataLayer.getData(DataType.PREDEFINED_PROJECT) as PredefinedProjectData
            val provider = projectData.instance.storage
                .getCache(ApiEndpointType.PREDEFINED_PROJECT) as PredefinedProjectProvider
            val query = QueryBuilder.create(140)
            query.select("predefined_projects", false, "_id", "reference")
            query.from("predefined_projects")
            query.whereEquals(predefinedProjectId, "predefined_projects", "_id")
            // Only the id and reference columns are read, so the PredefinedProject built below
            // carries just those two values.
            val cursor = (provider.database as SqlDatabase)
                .query(query.toString(), *arrayOf(ColumnType.LONG, ColumnType.STRING))
            // The cursor is closed by use; the first matching row builds the project, and no row
            // leaves the configuration without one.
            val project = cursor.use {
                if (it.moveToNext()) {
                    val data = PredefinedProject.PredefinedProjectTempData()
                    data.id = it.getLong(0)
                    data.reference = it.getString(1)
                    PredefinedProject(data)
                } else {
                    null
                }
            }
            configuration.setPredefinedProject(project)
        } else {
            val structureId = configuration.furniture().structureId
            if (structureId != null) {
                // When a default configuration exists and may be used, the result comes straight
                // from the converter: the configuration built above is dropped, and
                // fillConfigurations is not run on this path.
                if (useDefaultConfig && furniture.defaultConfigId != null) {
                    // Turns each Kotlin lambda into a Function for the converter; a null provider
                    // list stays null.
                    val sources = themeProviders?.map { provider -> Function<Configuration, Theme?> { provider(it) } }
                    val defaultConfigId = furniture.defaultConfigId
                    return ConfigurationConverter.readConfigurationId(
                        defaultConfigId,
                        PartSources.primary(),
                        sources,
                        true,
                    )
                }
                // The structure must be set before construction data is prepared, because the call
                // below reads it back from the configuration.
                configuration.setStructure(dataLayer.getStructureData().loadStructure(structureId))
                dataLayer.getStructureData().prepareConstructionData(
                    listOf(configuration.structure()),
                    configuration.requireCatalog(),
                )
                val structure = configuration.structure()
                // Seeds the instance state for id -1 with the structure's shade opacity and
                // rotation styles before any parts are added.
                PartsUtils.applyInstanceState(
                    configuration.instanceState(-1L),
                    structure.shadeOpacityStyle(),
                    structure.shadeRotationStyle(),
                )
                val accessoryConfig = configuration.furniture().accessoryConfig()
                val shadeConfig = configuration.furniture().shadeConfig()
                // The assembly theme is looked up only when accessories are configurable; a null
                // result leaves the configuration without one.
                if (accessoryConfig.isConfigurable) {
                    val theme = dataLayer.getAssemblyThemeData().findAssemblyTheme(configuration)
                    if (theme != null) {
                        configuration.assemblyThemeInstance().loadAtInitialization(theme)
                    }
                }
                // Shade themes stack: the dressing theme loads first, then each non-null theme
                // from the providers, in list order.
                if (shadeConfig.isConfigurable) {
                    val theme = dataLayer.getDressingThemeData().loadDressingTheme(configuration)
                    if (theme != null) {
                        configuration.themeInstance().loadAtInitialization(theme)
                    }
                    if (themeProviders != null) {
                        val extraThemes = themeProviders.mapNotNull { it(configuration) }
                        for (extraTheme in extraThemes) {
                            configuration.themeInstance().loadAtInitialization(extraTheme)
                        }
                    }
                }
                // Default parts come from the secondary source and are stored with false, unlike
                // the true used when restoring stored parts.
                if (addDefaultParts) {
                    for (part in PartsUtils.defaultPartsOfEmptyConfiguration(configuration, PartSources.secondary())) {
                        configuration.storeDisplayedPart(part, false)
                    }
                }
            }
        }
        // Every path that reaches here is filled, including a configuration with neither project
        // nor structure.
        fillConfigurations(listOf(configuration))
        return configuration
    }

    /**
     * Fails only when the furniture cannot be found; other lookups that return nothing just leave
     * that part unset.
     */
    @Throws(ConfigurationLoadException::class)
    fun loadContent(
        configuration: Configuration,
        furnitureId: Long,
        originId: Long?,
        themeId: Long?,
        assemblyThemeId: Long?,
        variantId: Long?,
    ) {
        val dataLayer = this.dataLayer
        // The origin is looked up even when the main furniture is missing, but the null check
        // right below stops the load before the origin is used.
        configuration.setFurniture(dataLayer.getFurnitureData().findById(furnitureId))
        if (originId != null) {
            configuration.predefinedProjectOrigin = dataLayer.getFurnitureData().findById(originId)
        }
        if (configuration.furniture() == null) {
            throw ConfigurationLoadException("Cannot find furniture of configuration : " + configuration.getId())
        }
        configuration.furniture().setPendingVariantId(variantId)
        // Without a structure id nothing more is restored: no themes, accessories or shades.
        val structureId = configuration.furniture().structureId ?: return
        configuration.setStructure(dataLayer.getStructureData().loadStructure(structureId))
        dataLayer.getStructureData().prepareConstructionData(
            listOf(configuration.structure()),
            configuration.requireCatalog(),
        )

        // A stored assembly theme is ignored when accessories are not configurable.
        val requestedAssemblyThemeId =
            if (assemblyThemeId != null && !configuration.furniture().accessoryConfig().isConfigurable) {
                null
            } else {
                assemblyThemeId
            }
        var assemblyTheme: AssemblyTheme? = null
        // A requested id goes through the assembly-theme cache, filtered by the furniture's
        // assembly id and ordered by the catalog's sorting; the first row wins.
        if (requestedAssemblyThemeId != null) {
            val assemblyThemes = dataLayer.getAssemblyThemeData()
            val assemblyId: Long? = configuration.furniture().assemblyId()
            if (assemblyId != null) {
                val cache = assemblyThemes.assemblyThemeCache
                val order = configuration.requireCatalog().sorting().assemblyThemes
                assemblyTheme = cache.queryAssemblyThemes(requestedAssemblyThemeId, assemblyId, false, order).use { cursor ->
                    if (cursor.moveToNext()) {
                        assemblyThemes.readAssemblyTheme(cursor, configuration, AssemblyTheme.AssemblyThemeTempData())
                    } else {
                        null
                    }
                }
            }
        }
        // Falls back to the furniture's default assembly theme when no id was given, the id was
        // dropped, the furniture has no assembly id or the query found no row; this fallback runs
        // even for non-configurable accessories.
        if (assemblyTheme == null) {
            assemblyTheme = dataLayer.getAssemblyThemeData().findAssemblyTheme(configuration)
        }
        if (assemblyTheme != null) {
            configuration.assemblyThemeInstance().loadAtInitialization(assemblyTheme)
        }

        // Model rows give, in order, instance id, accessory id, parent id, target id, target,
        // secondary target, level, three position floats and four rotation doubles.
        configurationDao().findModel(configuration.getId()).use { cursor ->
            val accessories = ArrayList<Accessory>()
            while (cursor.moveToNext()) {
                var instanceId = cursor.getLong(0)
                val accessoryId = cursor.getLong(1)
                val parentId = cursor.getLong(2)
                val targetId = cursor.getLong(3)
                val target = cursor.getStringOrNull(4)
                val secondaryTarget = cursor.getStringOrNull(5)
                val level = cursor.getLong(6)
                // Rows are skipped entirely while the furniture has no assembly id, since the
                // compatibility below needs one.
                val assemblyId: Long = configuration.furniture().assemblyId() ?: continue
                // A stored instance id of 0 means none was saved, so one is derived from
                // placement; equal placements give equal ids.
                if (instanceId == 0L) {
                    instanceId = computeInstanceId(parentId, target, level, assemblyId, targetId)
                }
                val accessory = dataLayer.getAccessoryData().findAccessory(
                    configuration,
                    accessoryId,
                    anchorId = instanceId,
                    location = PartInstance.PartLocation(
                        level,
                        parentId,
                        PartInstance.PartTarget.fromAsList(target, secondaryTarget),
                    ),
                    compatibility = PartInstance.PartCompatibility(assemblyId, targetId),
                )
                // Accessories the data layer cannot resolve are dropped silently; only resolved
                // ones get their stored position and rotation.
                if (accessory != null) {
                    accessory.setTransformations(
                        PositionRotation(
                            Vec3(cursor.getFloat(7), cursor.getFloat(8), cursor.getFloat(9)),
                            Rotation(cursor.getDouble(10), cursor.getDouble(11), cursor.getDouble(12), cursor.getDouble(13)),
                        ),
                    )
                    accessories.add(accessory)
                }
            }
            // Construction data is filled for the whole batch before sorting and before any
            // accessory is stored.
            dataLayer.getAccessoryData().fillConstructionData(accessories, configuration.requireCatalog())
            PartsUtils.sortAccessories(accessories)
            for (part in accessories) {
                // An accessory is kept only if its parent instance exists in the configuration and
                // that parent offers its target id as an accessory target; others are discarded.
                val modifiable = configuration.modifiableForInstanceId(part.relationship().location().parentId, false)
                if (modifiable != null) {
                    val targets = modifiable.targets<BaseTarget>(Modifiable.ModifiableType.ACCESSORIES)
                    if (targets.containsKey(part.relationship().compatibility().targetId)) {
                        configuration.storeDisplayedPart(part, true)
                    }
                }
            }
            // Runs after the stored accessories are in place, so the primary source adds parts for
            // whatever the configuration still reports as missing.
            for (part in PartsUtils.missingAccessories(configuration, PartSources.primary())) {
                configuration.storeDisplayedPart(part, true)
            }
        }

        // Shades are restored only for furniture whose shade configuration is configurable.
        if (configuration.furniture().shadeConfig().isConfigurable) {
            // A stored theme id is tried first; if it is absent or not found, the default dressing
            // theme is used instead.
            var theme: Theme? = if (themeId != null) {
                dataLayer.getDressingThemeData().findTheme(configuration, themeId)
            } else {
                null
            }
            if (theme == null) {
                theme = dataLayer.getDressingThemeData().loadDressingTheme(configuration)
            }
            if (theme != null) {
                configuration.themeInstance().loadAtInitialization(theme)
            }
            // Part rows give instance id, shade id, target id, a material-id string, parent id,
            // opaque flag, rotated flag and rotation offset.
            configurationDao().findPart(configuration.getId()).use { cursor ->
                while (cursor.moveToNext()) {
                    val shadeId = cursor.getLong(1)
                    var shade: Shade? = null
                    // A shade id of 0 marks a row without a shade; such rows, and rows whose
                    // parent, target or dressing id does not match, store nothing.
                    if (shadeId != 0L) {
                        val parentId = cursor.getLong(4)
                        val modifiable = configuration.modifiableForInstanceId(parentId, false)
                        if (modifiable != null) {
                            val targetId = cursor.getLong(2)
                            val dressingId = configuration.furniture().dressingId()
                            val targets = modifiable.targets<BaseTarget>(Modifiable.ModifiableType.SHADES)
                            if (targets.containsKey(targetId) && dressingId != null) {
                                var instanceId = cursor.getLong(0)
                                // Level comes from the parent modifiable, not the row, and a
                                // derived id uses a null target, unlike accessories.
                                val level = modifiable.level()
                                if (instanceId == 0L) {
                                    instanceId = computeInstanceId(parentId, null, level, dressingId, targetId)
                                }
                                val instance = PartInstance.from(
                                    instanceId,
                                    PartInstance.PartLocation(
                                        level,
                                        parentId,
                                        PartInstance.PartTarget.from(Zone.materialIdsFromString(cursor.getString(3))),
                                    ),
                                    PartInstance.PartCompatibility(dressingId, targetId),
                                )
                                shade = dataLayer.getShadeData().findShade(
                                    configuration,
                                    shadeId,
                                    instance = instance!!,
                                    quantity = modifiable.surface(),
                                )
                            }
                        }
                    }
                    if (shade != null) {
                        configuration.storeDisplayedPart(shade, true)
                        // Opacity and rotation are kept per parent instance, so several shades on
                        // one parent share a single state and the last row read sets it.
                        val state = configuration.instanceState(shade.relationship().location().parentId)
                        state.setOpaque(cursor.getBoolean(5))
                        state.setRotated(cursor.getBoolean(6))
                        shade.rotationOffset = cursor.getFloatOrNull(7)
                    }
                }
            }
            // Fills in shades still missing after the stored rows, from the primary source.
            for (part in PartsUtils.missingShades(configuration, PartSources.primary())) {
                configuration.storeDisplayedPart(part, true)
            }
        }
    }

    /**
     * Collects parts, furnitures, structures and projects from all configurations so each kind is
     * filled in one batch call.
     */
    fun fillConfigurations(configurations: Collection<Configuration>) {
        val accessories = ArrayList<Accessory>()
        val shades = ArrayList<Shade>()
        val furnitures = ArrayList<Furniture>()
        val structures = ArrayList<Structure>()
        val projects = ArrayList<PredefinedProject>()
        // Groups configurations by project id, so a broken project clears it from every
        // configuration that shares it.
        val configurationsByProject = LinkedHashMap<Long, MutableList<Configuration>>()
        var catalog: Catalog? = null
        var mixedCatalogs = false
        for (configuration in configurations) {
            accessories.addAll(configuration.accessories().values)
            shades.addAll(configuration.shades().values)
            val furniture = configuration.furniture()
            if (furniture != null) {
                furnitures.add(furniture)
            }
            val predefinedProjectOrigin = configuration.predefinedProjectOrigin
            if (predefinedProjectOrigin != null) {
                furnitures.add(predefinedProjectOrigin)
            }
            val project = configuration.predefinedProject()
            if (project != null) {
                projects.add(project)
                configurationsByProject.getOrPut(project.id()) { ArrayList() }.add(configuration)
            }
            val structure = configuration.structure()
            if (structure != null) {
                structures.add(structure)
            }
            // The first configuration with furniture fixes the catalog and skips the comparison;
            // any later one with another catalog id sets the mixed flag, after which checks stop.
            if (!mixedCatalogs && configuration.hasFurniture()) {
                if (catalog == null) {
                    catalog = configuration.requireCatalog()
                    continue
                }
                if (catalog.getId() != configuration.requireCatalog().getId()) {
                    mixedCatalogs = true
                }
            }
        }
        val dataLayer = this.dataLayer
        // Configurations from several catalogs are filled against the current one.
        if (mixedCatalogs || catalog == null) {
            // With no furniture at all, or more than one catalog, the cached first catalog is used
            // for the whole batch.
            catalog = dataLayer.getCatalogData().getCachedFirstCatalog(false)
        }
        // Origin furnitures are in this list too, so they are filled along with the main ones.
        dataLayer.getFurnitureData().fillDetails(furnitures, FillMode.ALL)
        dataLayer.getData(DataType.PREDEFINED_PROJECT) as PredefinedProjectData
        // A set, so a project listed by several configurations is recorded once.
        val brokenProjects = LinkedHashSet<Long>()
        DataLayer.getDocumentData().attachDocuments(projects)
        for (project in projects) {
            // Any throwable while resolving the project file marks the project as broken instead
            // of failing the batch.
            try {
                val document = project.projectFile()
                Model.files().file(document)
            } catch (e: Throwable) {
                brokenProjects.add(project.id())
            }
        }
        // Configurations whose project file cannot be found lose their predefined project.
        val brokenConfigurations = brokenProjects.mapNotNull { configurationsByProject[it] }.flatten()
        for (configuration in brokenConfigurations) {
            configuration.setPredefinedProject(null)
        }
        val structureData = dataLayer.getStructureData()
        // Never null here, because the branch above assigns it whenever it was null or mixed.
        val fillCatalog = catalog!!
        // The mode is fixed to ALL, so every flag check below is decided by FillMode itself;
        // documents attach before construction data, and targets are added last.
        val mode = FillMode.ALL
        if (mode.fillOther) {
            DataLayer.getDocumentData().attachDocuments(structures)
        }
        if (mode.fillConstructionData) {
            structureData.prepareConstructionData(structures, fillCatalog)
        }
        if (mode.fillOther) {
            ModifiableTargetLoader.addTargetsToDataLayer(structureData.instance, ArrayList<Modifiable>(structures))
        }
        // Accessories and shades are filled after the structures, against the same chosen catalog.
        dataLayer.getAccessoryData().fillRelated(accessories, fillCatalog, mode)
        dataLayer.getShadeData().fillShades(shades, mode, true)
    }

    /**
     * Always adds default parts and allows the default configuration, with no extra theme
     * providers; a missing furniture ends in LoadException.
     */
    fun newConfiguration(furnitureId: Long, information: ParametricInformation?): Configuration {
        val timeline = Profiler.tracker
        // When profiling is on, earlier marks are cleared so the start and end marks time only
        // this load.
        if (Checks.profilingEnabled) {
            (timeline.marks as MutableMap<*, *>).clear()
            timeline.mark(ProfilerEvent.DB_LOAD_START)
        }
        val configuration = createConfiguration(
            dataLayer.getFurnitureData().findById(furnitureId),
            null,
            information,
            true,
            true,
        )
        if (Checks.profilingEnabled) {
            timeline.mark(ProfilerEvent.DB_LOAD_END)
        }
        return configuration
    }

    /**
     * Missing rows and bad dates raise SQLDataException; a configuration whose furniture is gone
     * yields null instead.
     */
    @Throws(SQLDataException::class)
    fun loadConfiguration(id: Long): Configuration? {
        // Header rows give furniture id, origin id, creation date, three position floats, four
        // rotation doubles, theme, assembly theme and variant ids, then parametric type, two
        // counts and three dimensions.
        configurationDao().findStructure(id).use { cursor ->
            try {
                // The SQLDataException thrown here is not caught by the ParseException handler
                // below, so it reaches the caller.
                if (!cursor.moveToNext()) {
                    throw SQLDataException("No configuration matching the id : $id")
                }
                val furnitureId = cursor.getLong(1)
                val originId = cursor.getLongOrNull(2)
                val configuration = Configuration(id, app.merged.TextHelpers.parseStoredDate(cursor.getString(3)))
                configuration.setTransformations(
                    PositionRotation(
                        Vec3(cursor.getFloat(4), cursor.getFloat(5), cursor.getFloat(6)),
                        Rotation(cursor.getDouble(7), cursor.getDouble(8), cursor.getDouble(9), cursor.getDouble(10)),
                    ),
                )
                val themeId = cursor.getLongOrNull(11)
                val assemblyThemeId = cursor.getLongOrNull(12)
                val variantId = cursor.getLongOrNull(13)
                val parametricValue = cursor.getStringOrNull(14)
                // Parametric data is built only when a type is stored; each supported type needs
                // its dimensions and counts present, or the non-null assertions throw.
                val information = if (parametricValue != null) {
                    val type = ParametricType.safeFromValue(parametricValue)
                    // The counts are read from the raw values and cast to nullable Int, so a
                    // stored null gives null rather than a default.
                    val count = cursor.values[15] as Int?
                    val secondaryCount = cursor.values[16] as Int?
                    val width = cursor.getFloatOrNull(17)
                    val height = cursor.getFloatOrNull(18)
                    val depth = cursor.getFloatOrNull(19)
                    when (type) {
                        ParametricType.OPTIMUM_CLASSIC -> ParametricInformation.optimumClassic(
                            width!!,
                            height!!,
                            depth!!,
                            count!!,
                        )
                        ParametricType.OPTIMUM_OPTISSIME -> ParametricInformation.optimumOptissime(
                            width!!,
                            height!!,
                            depth!!,
                            count!!,
                            secondaryCount!!,
                        )
                        else -> throw IllegalArgumentException("Unsupported parametric information type $type")
                    }
                } else {
                    null
                }
                configuration.setParametricInformation(information)
                // Transformations and parametric data are set before loadContent, so the restore
                // works on an already placed configuration.
                try {
                    loadContent(configuration, furnitureId, originId, themeId, assemblyThemeId, variantId)
                } catch (e: ConfigurationLoadException) {
                    // A configuration whose furniture is gone is removed from the database.
                    e.printStackTrace()
                    // The row is deleted before null is returned, so a later load of the same id
                    // ends in the no-row SQLDataException.
                    configurationDao().delete(configuration.getId())
                    return null
                }
                return configuration
            } catch (e: ParseException) {
                throw SQLDataException("Cannot retrieve the creation date for configuration $id")
            }
        }
    }

    /**
     * Fetched from the layer's screen context on each call, so no handle is kept between loads.
     */
    fun configurationDao(): ConfigurationDao = dataLayer.source.getScreenContext().configuration()

    /**
     * Returns whatever countItems gives for the configuration.
     */
    fun insertConfiguration(config: Configuration): Long = configurationDao().countItems(config)
}
