/*
 * Turns configuration data into ModelBundle objects for a 3D scene: each furniture configuration,
 * accessory and shade becomes a bundle whose context carries placement, dimensions, flags and
 * sub-model targets. mergeParts is the entry point. It runs the three create*Parts methods twice,
 * once on the main lists and once on the floor lists, and passes both results to
 * SceneContent.load. Furniture bundles come from createPart or createParametricPart, chosen by the
 * PriorityLevel's level. Accessory and shade bundles come from PriorityLevel.createBundle and are
 * then filled in by applyInstance. The helpers applyVolume, applyPoiTargets and
 * applyMeasurementSystem only write into the context or dimension component passed to them.
 */
package app.configurator4

import app.util.InnerArray
import app.assets5.AssetPath
import app.render3.MeshBounds
import app.assets5.PayloadTask
import com.talrerel.osmose.core.model.configuration.ModelConfiguration
import com.talrerel.osmose.core.model.enums.Dimension
import com.talrerel.osmose.core.model.enums.catalog.MeasurementSystem
import com.talrerel.osmose.core.model.enums.documents.FileType
import com.talrerel.osmose.core.model.enums.enums_3d.ConfigurationPartType
import com.talrerel.osmose.core.model.enums.furniture.CollisionStatus
import com.talrerel.osmose.core.model.enums.furniture.DimensionsMode
import com.talrerel.osmose.core.model.interfaces.Modifiable
import com.talrerel.osmose.core.model.interfaces.parts.PartInstance
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.runtime.InstanceState
import com.talrerel.osmose.core.model.objects.server.Accessory
import com.talrerel.osmose.core.model.objects.server.AssemblyLocation
import com.talrerel.osmose.core.model.objects.server.Document
import com.talrerel.osmose.core.model.objects.server.Shade
import com.talrerel.osmose.core.model.objects.server.Zone
import com.talrerel.osmose.core.model.utils.parts.FloorLayout
import com.talrerel.osmose.core.model.utils.parts.PartsUtils
import com.talrerel.osmose.visualization.gdxengine.interfaces.Model3D
import components.DimensionComponent
import app.editor.dimensions.MeasurementState as DimensionsInfo
import app.cache2.DocumentCache
import app.cache2.DownloadedDocument
import factories.PriorityLevel
import geometry.CartId as SupportType
import app.geometry.Vec3
import layout.Checks
import iterables.MappingIterable as MappedArray
import vector.Vector32
import furniture.model.FurnitureModel
import models.ModelTarget
import furniture.model.Placement
import furniture.model.SizedModel
import doors.DoorBuilderParams
import physics.PhysicMode
import app.configuration.edit.ModelBundle
import app.configuration.edit.SceneContent
import app.visualization.rendering.DimensionType
import app.tool.component.MeasureUnit as MeasurementUnit
import app.helpers.AppUtils
import java.io.File
import java.util.regex.Matcher

/**
 * Has no fields; all state lives in the arguments, the returned bundles and the static helpers it
 * reads, such as Checks and ModelConfiguration.
 */
object PartFactory {

    /**
     * Builds a non-parametric bundle from a part's documents. Every grouped document goes into the
     * bundle's document list, whatever its group. Only the unique "model" document, and for
     * non-shade types the unique "anchor" document, feed the FurnitureModel. duplicateId is passed
     * to the model unchanged.
     */
    fun createPart(documents: List<Document>, type: ConfigurationPartType, duplicateId: String): ModelBundle {
    val documentsByType = DocumentCache.groupDocumentsByType(DocumentDownloadedPredicate.getInstance(), documents, FileType.modelsFileTypes())
    val downloadedDocuments = ArrayList<DownloadedDocument>()
    // Flattening every group lets the bundle list documents that no model field refers to.
    for (documentList in documentsByType.values) {
      downloadedDocuments.addAll(documentList)
    }
    // When no unique model document exists this is null rather than a
    // failure.
    val downloadedDocument = Document.chooseUniqueDocument(documentsByType["model"])
    // A null document leaves path null, and that null is passed to PayloadTask as is.
    val path = downloadedDocument?.file?.absolutePath?.replace(Matcher.quoteReplacement(File.separator), "/")
    // Shades load through createRemote and get no anchor asset; furniture and accessories load
    // through createLocal with an optional anchor.
    val model = if (type == ConfigurationPartType.shade) {
      FurnitureModel(PayloadTask.createRemote(path, null, false), null, when (type) {
            ConfigurationPartType.furniture -> Model3D.Type.furniture
            ConfigurationPartType.accessory -> Model3D.Type.accessory
            ConfigurationPartType.shade -> Model3D.Type.shade
        }, duplicateId)
    } else {
      val docAnchor = Document.chooseUniqueDocument(documentsByType["anchor"])
      val anchor = docAnchor?.file?.absolutePath?.replace(Matcher.quoteReplacement(File.separator), "/")
      // The anchor AssetPath is built only when an anchor document exists; otherwise the model
      // receives null.
      FurnitureModel(PayloadTask.createLocal(path, null, false), anchor?.let { AssetPath(it, null, DoorBuilderParams::class.java, false) }, when (type) {
            ConfigurationPartType.furniture -> Model3D.Type.furniture
            ConfigurationPartType.accessory -> Model3D.Type.accessory
            ConfigurationPartType.shade -> Model3D.Type.shade
            }, duplicateId)
    }
    return ModelBundle(model, downloadedDocuments)
  }

    /**
     * Parametric variant of createPart. It creates a SizedModel with an anchor AssetPath even when
     * no anchor document exists, in which case that path is null. Unlike createPart, separators
     * are not rewritten and shades also load through createLocal.
     */
    fun createParametricPart(documents: List<Document>, type: ConfigurationPartType, duplicateId: String): ModelBundle {
    val documentsByType = DocumentCache.groupDocumentsByType(DocumentDownloadedPredicate.getInstance(), documents, FileType.modelsFileTypes())
    val downloadedDocuments = ArrayList<DownloadedDocument>()
    for (documentList in documentsByType.values) {
      downloadedDocuments.addAll(documentList)
    }
    val downloadedDocument = Document.chooseUniqueDocument(documentsByType["model"])
    val file = downloadedDocument?.file
    val docAnchor = Document.chooseUniqueDocument(documentsByType["anchor"])
    val anchorFile = docAnchor?.file?.absolutePath
    val model = SizedModel(PayloadTask.createLocal(file?.absolutePath, null, false), AssetPath(anchorFile, null, DoorBuilderParams::class.java, false), when (type) {
      ConfigurationPartType.furniture -> Model3D.Type.furniture
      ConfigurationPartType.accessory -> Model3D.Type.accessory
      ConfigurationPartType.shade -> Model3D.Type.shade
    }, duplicateId)
    // With no "param" documents the child list is empty. Each param file is mapped to a request
    // for its bounds at its absolute path, which the door layout and cupboard load.
    val files = documentsByType["param"]?.map { it.file } ?: emptyList()
    // One child per param file, each an AssetPath of type MeshBounds built from that file's
    // absolute path.
    model.children2 = InnerArray<AssetPath>(MappedArray({ paramFile: File -> AssetPath(paramFile.absolutePath, null, MeshBounds::class.java, false) }, InnerArray<File>(*files.toTypedArray())))
    return ModelBundle(model, downloadedDocuments)
  }

    /**
     * Copies ids and naming from a part instance into the bundle's context. A containerId of zero
     * or less marks the part as free. That sets hasSizeData and, when a state is given, isFixed
     * and isMirrored too: containerId 0 gives true for all three, containerId 5 gives false.
     * Accessories pass a null state, so their isPrimary, isFixed and isMirrored keep whatever the
     * context already held.
     */
    fun applyInstance(bundle: ModelBundle, cf: PartInstance, instanceState: InstanceState?, parentConfig: Configuration) {
    val isFree = cf.compatibility ().containerId <= 0
    val context = bundle.context
    context.hasSizeData = isFree
    context.parentId = parentConfig.instanceId()
    context.name = cf.location ().firstTargetAsAnchor().targetFor3D()
    context.sourceId = cf.id()
    // parentId comes from the parent configuration, while targetId comes from the instance's own
    // location, so the two can differ.
    context.targetId = cf.location ().parentId

    if (instanceState != null) {
      // An opaque state yields isPrimary false.
      context.isPrimary = !instanceState.isOpaque
      context.isFixed = isFree
      context.isMirrored = isFree
    }
  }

    /**
     * Builds one bundle per accessory, walking parents in the map's entry order.
     * PartsUtils.sortAccessories is called on each parent's list before its bundles are made. Each
     * accessory gets a fresh dimension component, volume data, POI targets, flags from its parent
     * location and, when non-trivial, a relative placement.
     */
    fun createAccessoryParts(parentPairs: Map<Configuration, List<Accessory>>, priority: PriorityLevel): ArrayList<ModelBundle> {
    val accessoryModels = ArrayList<ModelBundle>()

    for ((parentConf, accessories) in parentPairs) {
      // Computed once per parent and reused as isReversed for each of its accessories.
      val hasFloorLayout = FloorLayout.usesFloorLayoutGeneration(parentConf)
      PartsUtils.sortAccessories(accessories)

      for (accessory in accessories) {
        val key = accessory.toString()
        val bundle = priority.createBundle(accessory, key)
        var modelInstance = accessory.relationship()
        applyInstance(bundle, modelInstance, null, parentConf)

        // The checker's size and offset are handed to applyVolume as workspace and offset.
        var volumeWorkspace = accessory.volumeCheckerData ().size()
        var volumeOffset = accessory.volumeCheckerData ().offset()

        var context = bundle.context

        applyVolume(context, volumeWorkspace, volumeOffset)
        applyPoiTargets(context, parentConf, accessory)

        // A new component per accessory, stored under its componentId below, so no two bundles
        // share one.
        var dimensionsInfo = DimensionsInfo ()
        dimensionsInfo.isIncludedInDimensions = accessory.isIncludedInDimensions
        applyMeasurementSystem(dimensionsInfo, parentConf)
        // Worked order: X=60, Y=30, Z=40 is stored as (60, 40, 30).
        var dimensionsX = accessory.getDimension (Dimension.X).toFloat()
        var dimensionsY = accessory.getDimension (Dimension.Y).toFloat()
        var dimensionsZ = accessory.getDimension (Dimension.Z).toFloat()
        // Y and Z are swapped for the 3D engine's axes
        dimensionsInfo.dimensions.set(dimensionsX, dimensionsZ,dimensionsY)

        context.attributes[dimensionsInfo.componentId] = dimensionsInfo
        // isVisibleInUi is false only when the parent is modular and the accessory is not.
        var isConfBannerEnabled = !parentConf.isModular
        context.isVisibleInUi = isConfBannerEnabled || accessory.isModular
        context.isReversed = hasFloorLayout
        context.productType = accessory.productType()
        context.isLit = accessory.isModular
        val isEmpty = accessory.isEmpty
        context.isDirty = accessory.extendClickableArea
        var location = accessory.parentLocation()
        // Without a parent location, the four location flags keep their previous values.
        if (location != null) {
          context.isSmall = location.isRemovable()
          context.isCustom = location.isRotatable()
          context.isHidden = location.allowParentRotation()
          context.isLocked = location.allowShadePanel()
        }

        val transform = accessory.transformations()
        val placement = AppUtils.toGdxTransform(transform)
        // Zero position with identity rotation counts as no relative transform, so placement is
        // left unset instead of being set to an identity.
        val hasRelativeTransform = !placement.position.isZero || !placement.rotation.isIdentity
        if (hasRelativeTransform) {
          context.placement = placement
        }

        accessoryModels.add(bundle)
      }
    }

    return accessoryModels
  }

    /**
     * Builds one bundle per shade pair, grouped by configuration. The first element of each pair
     * must be non-null, since the !! below throws on null. The second element, which may be null,
     * goes to applyInstance as the instance state.
     */
    fun createShadeParts(pairs: Map<Configuration, List<Pair<Shade?, InstanceState?>>>, priority: PriorityLevel): ArrayList<ModelBundle> {
    val shadeModels = ArrayList<ModelBundle>()
    for ((conf, value) in pairs) {
      for (pair in value) {
        val shade = pair.first!!
        val modelInstance = pair.second
        val key = shade.toString()
        val bundle = priority.createBundle(shade, key)
        val shadesInstance = shade.relationship()
        applyInstance(bundle, shadesInstance, modelInstance, conf)
        // One child string per location target, in target order.
        val children = InnerArray<String>(shadesInstance.location ().targets.map { it.targetForCompatibility() })
        val modelContext = bundle.context
        modelContext.children = children
        // The bundle is added before sizeFactor is set; the list holds the same object, so the
        // later assignment still shows in the result.
        shadeModels.add(bundle)

        val rotationOffset = conf.rotationOffset(shade)
        modelContext.sizeFactor = rotationOffset.toFloat()
        shade.dalviRen()
      }
    }
    return shadeModels
  }

    /**
     * Builds one furniture bundle per configuration. Level 0 uses createPart; any other level uses
     * createParametricPart and then overwrites marker, axis and size fields with parametric
     * values. Rooms always keep their placement.
     */
    fun createFurnitureParts(configurations: List<Configuration>, worldUseOffset: Boolean, priority: PriorityLevel): ArrayList<ModelBundle> {
    val bundleList = ArrayList<ModelBundle>()
    for (conf in configurations) {
      var isWorldCentered = false
      var placement: Placement? = AppUtils.toGdxTransform(conf.transformations())
      // Example: worldUseOffset true, not a room, position (0,0,0), no rotation gives null
      // placement. The same with position (1,0,0) keeps the placement.
      if (!conf.isRoom && worldUseOffset && placement!!.position.isZero && placement.rotation.isIdentity) {
        isWorldCentered = true
      }
      if (isWorldCentered) {
        placement = null
      }
      val furniture = conf.furniture()
      val structure = conf.structure()
      val key = furniture.toString()
      val level = priority.level
      val model = if (level == 0) {
        createPart(structure.models(), ConfigurationPartType.furniture, key)
      } else {
        createParametricPart(structure.models(), ConfigurationPartType.furniture, key)
      }
      val structure_relationship = conf.structure()
      val context = model.context
      context.isMarked = structure_relationship.isRoom
      context.sourceId = conf.instanceId()
      context.placement = placement
      // Each support type maps to the orientation of the same name; the when has no else, so a new
      // support value needs its own branch here.
      context.orientation = when (structure_relationship.support()) {
        SupportType.floor -> Model3D.Orientation.floor
        SupportType.wall -> Model3D.Orientation.wall
        SupportType.ceiling -> Model3D.Orientation.ceiling
        SupportType.floor_and_wall -> Model3D.Orientation.floor_and_wall
        SupportType.wall_or_ceiling -> Model3D.Orientation.wall_or_ceiling
        SupportType.floor_or_wall_or_ceiling -> Model3D.Orientation.floor_or_wall_or_ceiling
      }

      context.layer = structure_relationship.transformationFlag()
      structure_relationship.isShelf
      structure_relationship.needsShelf()

      val dimensionsInfoComponent = DimensionsInfo()
      val furniture_relationship = conf.furniture()
      dimensionsInfoComponent.isIncludedInDimensions = structure_relationship.isIncludedInDimensions
      applyMeasurementSystem(dimensionsInfoComponent, conf)
      // Y and Z are swapped for the 3D engine's axes
      dimensionsInfoComponent.dimensions.set(
              furniture_relationship.getDimension (Dimension.X).toFloat(),
              furniture_relationship.getDimension (Dimension.Z).toFloat(),
              furniture_relationship.getDimension (Dimension.Y).toFloat()
      )
      // Overall sizes use the same X, Z, Y order as the plain dimensions above.
      dimensionsInfoComponent.overallDimensions.set(
              furniture_relationship.getDimension (Dimension.X_OVERALL).toFloat(),
              furniture_relationship.getDimension (Dimension.Z_OVERALL).toFloat(),
              furniture_relationship.getDimension (Dimension.Y_OVERALL).toFloat()
      )
      // Excess is stored as left, front and up, in that order.
      dimensionsInfoComponent.excessDimensions.set(
        furniture_relationship.getDimension (Dimension.LEFT_EXCESS).toFloat(),
        furniture_relationship.getDimension (Dimension.FRONT_EXCESS).toFloat(),
        furniture_relationship.getDimension (Dimension.UP_EXCESS).toFloat()
      )
      context.attributes[dimensionsInfoComponent.componentId] = dimensionsInfoComponent
      context.isDirty = structure_relationship.extendClickableArea
      context.isLongPressConfigurationEnabled = conf.furniture ()
        .isLongPressConfigurationEnabled()
      context.isSelected = app.merged.TextHelpers.isSelected(conf)

      // Read from Checks for every configuration; for non-zero levels these values are replaced
      // further down.
      val markerCenter = Checks.markerCenter
      val xAxis = Checks.xAxis
      val yAxis = Checks.yAxis
      val zAxis = Checks.zAxis
      val offset = Checks.getOffset()
      context.markerCenter = markerCenter
      context.xAxisPosition = xAxis
      context.yAxisPosition = yAxis
      context.zAxisPosition = zAxis
      context.maxPosition = offset
      // Box and convex hull collision map to matching physics modes; None disables physics.
      context.physicsType = when (furniture.collisionStatus()) {
        CollisionStatus.Box -> PhysicMode.BOX_COLLISION
        CollisionStatus.ConvexHull -> PhysicMode.HULL_COLLISION
        CollisionStatus.None -> PhysicMode.NO_PHYSIC
      }

      val dimensionsMode = conf.dimensionsMode()
      // Modular mode gets the modular dimension type; the two furniture modes differ only in
      // whether rotation is included.
      val dimensionType = when (dimensionsMode) {
        DimensionsMode.modular -> DimensionType.MODULAR_DIMENSION
        DimensionsMode.noRotation -> DimensionType.FURNITURE_DIMENSION
        DimensionsMode.withRotation -> DimensionType.FURNITURE_DIMENSION_ROTATION
      }
      val preferences = DimensionComponent(dimensionType)
      context.attributes[preferences.componentId] = preferences

      context.productType = furniture.productType()

      // The banner shows only when the global recap flag is off and the configuration does not use
      // in-app config. For example, flag off and not in-app gives true.
      val isConfBannerEnabled = !ModelConfiguration.isConfiguratorBannerRecapEnabled
      context.isConfiguratorBannerVisible = isConfBannerEnabled && !conf.isUsingInAppConfig ()
      context.isVisibleOnTop = FloorLayout.usesFloorLayoutGeneration(conf)
      context.isReversed = false
      context.isLit = conf.isModular
      val volumeWorkspace = furniture.volumeCheckerWorkspace ().workspace()
      val volumeOffset = furniture.volumeCheckerWorkspace ().offset()
      applyVolume(context, volumeWorkspace, volumeOffset)
      // The configuration's structure serves as the Modifiable container whose overridable targets
      // become sub-models.
      applyPoiTargets(context, conf, conf.structure())
      // Reached only for non-zero levels, the same condition that chose createParametricPart
      // above.
      if (level != 0) {
        val parametricModel = context as SizedModel
        parametricModel.height = conf.parametricInformation ().depth
        parametricModel.doorPanelCount = conf.parametricInformation ().doorPanelCount
        // A fixed individual door width takes precedence; otherwise the computed width is
        // converted with toInt, e.g. 45.8 becomes 45.
        parametricModel.priority = conf.parametricInformation ().fixedIndividualDoorWidth ?: conf.parametricInformation ().computedIndividualDoorWidth.toInt()
        parametricModel.depth = conf.parametricInformation ().height
        parametricModel.width = conf.parametricInformation ().width
        // A positive depth selects NORTH and a FRONT z axis; otherwise CENTER and BACK. Example:
        // depth 0 gives CENTER/BACK. x stays CENTER and y FRONT in both cases.
        val hasDepth = conf.parametricInformation ().depth > 0
        val priority1 =
          if (hasDepth) Model3D.MarkerCenter.NORTH else Model3D.MarkerCenter.CENTER
        val xpos: Model3D.AxisPosition = Model3D.AxisPosition.CENTER
        val ypos: Model3D.AxisPosition = Model3D.AxisPosition.FRONT
        val zpos: Model3D.AxisPosition = if (hasDepth) {
          Model3D.AxisPosition.FRONT
        } else {
          Model3D.AxisPosition.BACK
        }
        val offset_ : Vector32 = Checks.getOffset()
        parametricModel.markerCenter = priority1
        parametricModel.xAxisPosition = xpos
        parametricModel.yAxisPosition = ypos
        parametricModel.zAxisPosition = zpos
        parametricModel.maxPosition = offset_
      }
      bundleList.add(model)
    }
    return bundleList
  }

    /**
     * Wraps one configuration's accessories and shades into a scene. A parametric configuration
     * goes into the floor maps, which become optional bundles; any other goes into the main maps,
     * which become critical bundles. No furniture list is passed, so only accessory and shade
     * bundles are built, with worldUseOffset false.
     */
    fun buildParts(configuration: Configuration, accessories: List<Accessory>, shades: List<Pair<Shade?, InstanceState?>>): SceneContent {
    val configurations = LinkedHashMap<Configuration, List<Accessory>>()
    val modularConfigurations = LinkedHashMap<Configuration, List<Accessory>>()
    val shapes = LinkedHashMap<Configuration, List<Pair<Shade?, InstanceState?>>>()
    val modularShapes = LinkedHashMap<Configuration, List<Pair<Shade?, InstanceState?>>>()

    if (configuration.isParametric()) {
      modularConfigurations[configuration] = accessories
      modularShapes[configuration] = shades
    } else {
      configurations[configuration] = accessories
      shapes[configuration] = shades
    }
    return mergeParts(
      emptyList(), configurations, shapes, emptyList(), modularConfigurations, modularShapes, emptyList<Any>(), false
    )
  }

    @JvmStatic
    fun mergeParts(
    furnitureConfigurations: List<Configuration>,
    accessories: Map<Configuration, List<Accessory>>,
    shades: Map<Configuration, List<Pair<Shade?, InstanceState?>>>,
    floorFurnitureConfigurations: List<Configuration>,
    floorAccessories: Map<Configuration, List<Accessory>>,
    floorShades: Map<Configuration, List<Pair<Shade?, InstanceState?>>>,
    froms: List<*>,
    worldUseOffset: Boolean
    ): SceneContent {
    val scene = SceneContent ()
    val critical = ArrayList<ModelBundle> ()
    critical.addAll(createFurnitureParts(furnitureConfigurations, worldUseOffset, PriorityLevel(0)))
    critical.addAll(createAccessoryParts(accessories, PriorityLevel(0)))
    critical.addAll(createShadeParts(shades, PriorityLevel(2)))

    val optionals = ArrayList<ModelBundle> ()
    optionals.addAll(createFurnitureParts(floorFurnitureConfigurations, worldUseOffset, PriorityLevel(1)))
    optionals.addAll(createAccessoryParts(floorAccessories, PriorityLevel(1)))
    optionals.addAll(createShadeParts(floorShades, PriorityLevel(3)))
    scene.load(critical, optionals, froms)
    return scene
  }


    /**
     * Appends sub-model targets only when the configuration uses POIs. An assembly id adds one
     * target per overridable AssemblyLocation. A dressing id adds one target per material id
     * across all overridable zones. Both blocks can run, in which case accessory targets come
     * first.
     */
    fun applyPoiTargets(modelContext: FurnitureModel, conf: Configuration, instanceContainer: Modifiable) {
    if (conf.isUsingPOIs(false)) {
      if (conf.furniture ().assemblyId() != null) {
        val poiTargetConfigurator = instanceContainer.overridableTargets<AssemblyLocation>(Modifiable.ModifiableType.ACCESSORIES)
        val maxSize = ArrayList<ModelTarget>(poiTargetConfigurator.size)
        for (poiTarget in poiTargetConfigurator as Collection<AssemblyLocation>) {
          // May be null when nothing is placed at this location; the second check tests for null
          // before reading isEmpty.
          val instanceTarget = conf.accessoryOnParentAndLocation(instanceContainer.idAsParent(), poiTarget.id())
          var isEmptyModularPart = poiTarget.isModularLocation(instanceTarget)
          // The global flag widens "empty" to include an accessory that exists and reports
          // isEmpty, even when the location check said no.
          if (!isEmptyModularPart && ModelConfiguration.isAccessoryEmptyBooleanUsed) {
            if (instanceTarget != null && instanceTarget.isEmpty) {
              isEmptyModularPart = true
            }
          }
          maxSize.add(ModelTarget(poiTarget.internalId(), true, false, isEmptyModularPart))
        }
        modelContext.subModels.addIterable(maxSize)
      }
      if (conf.furniture ().dressingId() != null) {
        val worldTargetConfigurator = instanceContainer.overridableTargets<Zone>(Modifiable.ModifiableType.SHADES)
        val ids = ArrayList<String>()
        for (target in worldTargetConfigurator as Collection<Zone>) {
          // Ids are collected in zone order with duplicates kept, so a material shared by two
          // zones yields two targets.
          ids.addAll(target.materialIds())
        }
        val subModels = ArrayList<ModelTarget>(ids.size)
        for (targetId in ids) {
          subModels.add(ModelTarget(targetId, false, true, false))
        }
        modelContext.subModels.addIterable(subModels)
      }
    }
  }

    /**
     * Sets the component's unit from the configuration's catalog; each of the four catalog systems
     * maps to the unit of the same name.
     */
    fun applyMeasurementSystem(dimensionsInfoComponent: DimensionsInfo, configuration: Configuration) {
    val catalog = configuration.requireCatalog()
    val system = catalog.measurementSystem(true)
    dimensionsInfoComponent.unit = when (system) {
      MeasurementSystem.METRIC_CM -> MeasurementUnit.METRIC_CM
      MeasurementSystem.IMPERIAL_INCHES -> MeasurementUnit.IMPERIAL_INCHES
      MeasurementSystem.METRIC_M -> MeasurementUnit.METRIC_M
      MeasurementSystem.IMPERIAL_FEET -> MeasurementUnit.IMPERIAL_FEET
    }
  }

    /**
     * Copies the workspace vector's dx, dy and dz into a new Vector32 and stores it as the model's
     * minPosition.
     */
    fun applyVolume(model: FurnitureModel, workspace: Vec3, offset: Vec3) {
      model.minPosition = Vector32 (workspace.dx, workspace.dy, workspace.dz)
      val maxPosition =
              Vector32 (
                      offset.dx,
                      offset.dy,
                      offset.dz
              )
    }
}
