/*
 * Loads whole configuration states and single part edits into the 3D scene, tracking progress in
 * the `state` phase field and the `loadDepth` counter. A full load enters at applyLoadState. It
 * may switch the 3D mode, refresh the capture background, remove configurations and then load
 * pending models and materials, and it ends in onStateLoaded, or in reportError or rollbackLoad on
 * failure. Part edits start in addPart or removePart, which queue work in pendingActions so that
 * only the head of the queue runs. They finish in onPartDisplayed, onPartRemoved or
 * reportPartError, and updateStateAfterParts then recomputes the phase from the model's part
 * events. Before model files reach the loader, loadModels turns bm3 and i3db files into in-memory
 * sources.
 */
package configurator

import app.configuration.edit.AddPartAction
import app.configuration.edit.SceneContent as PartsData
import app.configuration.edit.RemovePartAction
import adapters.CallbackAdapter
import app.core.AppController
import app.core.ToolboxSection as Screen
import controller.Serializer
import callbacks.TaggedCallback
import com.badlogic.gdx.files.FileHandle
import com.badlogic.gdx.graphics.Pixmap
import com.badlogic.gdx.utils.JsonReader
import com.badlogic.gdx.utils.JsonWriter
import com.talrerel.osmose.core.model.application.Model
import com.talrerel.osmose.core.model.configuration.ModelConfiguration
import com.talrerel.osmose.core.model.enums.application.DirectoryType
import com.talrerel.osmose.core.model.enums.application.Strings
import com.talrerel.osmose.core.model.enums.enums_3d.Mode3d
import com.talrerel.osmose.core.model.enums.project.EnvironmentType
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.runtime.PartChooserItem
import com.talrerel.osmose.core.model.objects.runtime.Project
import com.talrerel.osmose.core.model.objects.runtime.environments.EnvironmentManager
import com.talrerel.osmose.core.model.objects.runtime.environments.captures.BaseCapture
import com.talrerel.osmose.core.model.objects.runtime.environments.captures.Capture
import com.talrerel.osmose.core.model.objects.runtime.views.TopBannerRecap
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.generic.TopBannerMode
import com.talrerel.osmose.core.model.objects.server.Accessory
import com.talrerel.osmose.core.model.objects.server.BasePart
import com.talrerel.osmose.core.model.objects.server.Document
import com.talrerel.osmose.core.model.objects.server.Photo
import com.talrerel.osmose.core.model.objects.server.ServerCapture
import com.talrerel.osmose.core.model.objects.server.Shade
import com.talrerel.osmose.visualization.gdxengine.interfaces.Model3D
import app.assets5.PayloadTask as InnerAssetFileContent
import app.command2.MaskCommand as CaptureDisplayCommand
import debug.Diagnostics
import download.DownloadException
import app.command.CommandFactory as ModelLoader
import app.command.ModelCommands as SceneCommands
import exceptions.AccessoryException
import exceptions.NoRoomForAccessoryException
import exceptions.NoRoomForModelException
import flow.ChainedStep
import flow.CombinedStep
import flow.DeferredStep
import app.params.ModelParams as Bm3Source
import app.loading.StreamAssetParams as I3dbSource
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import app.modeldata.ModelData as LoadableModel
import logging.LogTable
import furniture.model.ModelTransform as CaptureCamera
import furniture.model.FurnitureModel as ModelEntry
import furniture.model.Placement as ModelTransform
import model3d.ServerCaptureCamera
import quaternion.Quaternion2 as Rotation
import app.db3.DbLoadPhase as PartTiming
import perf.ConfigurationPerf
import app.loading.phase.LoadPhase as ConfigurationTiming
import perf.PartPerf
import app.chooser2.VisualizationPresenter
import reactive.PreparedData
import app.diagnostics.ErrorReport2 as ErrorReport
import app.selection.LoadEvent as ConfigurationChangeType
import app.selection.ConfigurationMode
import app.selection.ConfigurationSelection
import app.selection.ConfigurationChangeType as LoadMode
import app.selection.CacheStep as PartPhase
import schedulers.WorkerSchedulers as Workers
import session.ConfiguratorSession
import app.exception.StorageSpaceChecker as StorageErrors
import download.FileDownloader as DownloadTasks
import app.configurator.ConfigurationRequest as TaskQueue
import app.configurator4.PartsOrModels as QueueKey
import app.configurator4.SceneCombiner as PartsCombiner
import app.configurator5.RefreshToolbox as ToolbarUpdate
import texture.PixmapTextureData as CaptureTexture
import app.configurator5.RefreshSelection as PartsLoadingEnded
import app.configurator5.ToolboxRefreshOperation as PartsLoadingStarted
import util.CompareUtils
import kotlin.Pair as PairEntry
import vector.Vector32 as Vec3
import app.configurator4.LoadState2 as LoadState
import configurator.ConfigurationPresence as LoadPhase
import app.selection.VisualizationController
import app.configurator4.AddPartsAction as PartDisplayCallback
import app.configurator4.ApplyStateCallback as StateLoadCallback
import app.configurator4.ApplyStateChange as PendingStateUpdate
import app.configurator4.RemovePartsCallback as RemovePartStep
import app.configurator4.CancelLoadingAction as AddPartCancel
import app.configurator4.UnloadingPartsNotifier as RemovePartCancel
import app.configurator4.ClearModelsAndParts as ClearedState
import app.configurator4.PartDisplayErrorHandler as PartLoadListener
import app.configurator4.ReplacementErrorHandler as FileLoadListener
import app.configurator4.ConfigurationErrorHandler as RemovalErrorCallback
import app.configurator4.RemoveConfigurationTask as LastRemovalCallback
import app.configurator4.PartsLoadFunction as AddPartLoadStep
import app.configurator4.RemoveLinkedPartsSource as AddPartPreparation
import app.configurator4.PartsReadyConsumer as AddPartSuccess
import app.configurator4.LoadErrorConsumer as AddPartFailure
import app.configurator4.LoadFailureConsumer as RemovePartFailure

/**
 * The entry points and scene callbacks first check `state`; in an unexpected phase they report an
 * IllegalStateException instead of changing the scene, so callers must respect the phase order.
 */
class ConfiguratorModel : Serializer(1) {
    /**
     * Number of whole-state loads still in flight. applyLoadState raises it, onStateLoaded and
     * rollbackLoad lower it, and reportError, onProjectDeleted and onStateLoaded treat a value of
     * 0 or less as the last load having ended. Only then do they settle the phase and close the
     * loading dialog.
     */
    var loadDepth: Int = 0

    /** High-level lifecycle phase. */
    var state: LoadPhase = LoadPhase.ABSENT

    /** Loading state of the 3D view. */
    var modelState: LoadState = LoadState.NOT_LOADED

    /** Whether a whole state is being loaded: its data read, or waiting for or loading in 3D. */
    fun isBigLoadInProgress(): Boolean =
        state == LoadPhase.LOADING_DATA || state == LoadPhase.WAITING_FOR_3D || state == LoadPhase.LOADING_IN_3D

    /** Whether products are on their way into the controller's scene: a state or parts load runs. */
    fun areProductsCurrentlyLoading(controller: VisualizationController): Boolean =
        isBigLoadInProgress() || state == LoadPhase.LOADING_PART_DATA || state == LoadPhase.LOADING_PARTS_IN_3D

    /** FIFO queue of pending actions with their cancellation callbacks. */
    private val pendingActions = ConcurrentLinkedQueue<PairEntry<PreparedData<*>, (() -> Unit)?>>()

    /**
     * Prepares loader input for each entry in place. When the script runner gives a placeholder
     * model path, PLACEHOLDER entries get that file as their template, and ROOM entries with
     * sourceId -1 get a default Rotation at position (0,0,0); without that path neither happens.
     * Each entry whose template ends in bm3 or i3db then has its template replaced by one that
     * carries an in-memory source, and other extensions are left as they are. Exceptions
     * propagate, and both callers catch them to abandon the load.
     */
    fun loadModels(presenter: VisualizationPresenter, models: ArrayList<ModelEntry>) {
        val placeholderPath = presenter.scriptRunner.placeholderModelPath()
        if (placeholderPath != null) {
            val file = File(placeholderPath)
            for (entry in models) {
                when (entry.type) {
                    Model3D.Type.PLACEHOLDER ->
                        entry.primaryTemplate = InnerAssetFileContent.createLocal(file.absolutePath, null, false)
                    Model3D.Type.ROOM ->
                        if (entry.sourceId == -1L) {
                            val position = Vec3(0.0f, 0.0f, 0.0f)
                            val rotation = Rotation()
                            entry.placement = ModelTransform(rotation, position)
                        }
                    else -> {}
                }
            }
        }
        for (entry in models) {
            // Entries without a template are skipped.
            val asset = entry.primaryTemplate ?: continue
            val extension = app.merged.TextHelpers.extensionOf(asset.fileName)
            if (extension == "bm3") {
                val source = Bm3Source()
                val tempDirectory = File(Model.files().directoryFor(DirectoryType.TEMP))
                val archivePath = asset.fileName
                val targetPath = tempDirectory.absolutePath
                // 1 KB copy buffer reused for every entry of the archive.
                val buffer = ByteArray(1024)
                val targetDirectory = File(targetPath)
                if (!targetDirectory.exists()) {
                    targetDirectory.mkdirs()
                }
                // The canonical form resolves '..' segments, so the prefix check below compares
                // real locations. Example: an entry named "../x" under target /tmp resolves to /x,
                // which fails both checks and throws SecurityException.
                val canonicalTarget = File(targetPath).canonicalPath
                val zipStream = ZipInputStream(FileInputStream(archivePath))
                try {
                    var nextEntry: ZipEntry? = zipStream.nextEntry
                    while (nextEntry != null) {
                        val outputFile = File(targetPath + File.separator + nextEntry.name)
                        val canonicalOutput = outputFile.canonicalPath
                        // Rejects entries that would be extracted outside the target directory
                        if (canonicalOutput != canonicalTarget &&
                            !canonicalOutput.startsWith(canonicalTarget + File.separator)
                        ) {
                            throw SecurityException(
                                "Trying to unzip a file outside the required directory: " + outputFile.canonicalPath
                            )
                        }
                        val parentFile = outputFile.parentFile
                        // Creates each entry's parent folders as needed; if a folder cannot be
                        // made, extraction stops with IOException.
                        if (!parentFile.exists() && !parentFile.mkdirs()) {
                            throw IOException("Cannot create directory : " + parentFile.absolutePath)
                        }
                        // Copies the current entry until read returns a non-positive count, which
                        // ZipInputStream gives at the end of that entry.
                        FileOutputStream(outputFile).use { output ->
                            var read = zipStream.read(buffer)
                            while (read > 0) {
                                output.write(buffer, 0, read)
                                read = zipStream.read(buffer)
                            }
                        }
                        nextEntry = zipStream.nextEntry
                    }
                } finally {
                    // Runs even when the path check or a write throws, so the archive stream is
                    // closed on every path.
                    zipStream.closeEntry()
                    zipStream.close()
                }
                // The extracted files are found again by extension in the temp directory. Only the
                // first json and the first pack listed are used, while every bin is kept.
                val jsonFile = retrieveModels(tempDirectory, "json").firstOrNull()
                val binFiles = retrieveModels(tempDirectory, "bin")
                val packFile = retrieveModels(tempDirectory, "pack").firstOrNull()
                // A bm3 needs a json and at least one bin; the pack is optional.
                if (jsonFile == null || binFiles.isEmpty()) {
                    throw IllegalArgumentException(
                        "Missing files for bm3 : json : " + (jsonFile != null) + " bin : " + binFiles.size
                    )
                }
                // The json is parsed and printed again, and that text is what the source stores.
                val json = JsonReader().parse(FileHandle(jsonFile)).prettyPrint(JsonWriter.OutputType.json, 0)
                val binIndices = LinkedHashMap<String, Int>()
                val streams = ArrayList<ByteArrayInputStream>()
                // Stream positions are given in order: bins take consecutive indices in listing
                // order, and the pack, if any, takes the next one. Example: a.bin and b.bin plus a
                // pack give binIndices {a.bin=0, b.bin=1} and packIndex 2, which matches the order
                // of `streams`.
                var index = -1
                for (binFile in binFiles) {
                    streams.add(ByteArrayInputStream(binFile.readBytes()))
                    index++
                    binIndices[binFile.name] = index
                }
                if (packFile != null) {
                    streams.add(ByteArrayInputStream(packFile.readBytes()))
                    index++
                    source.packIndex = index
                }
                source.streams = streams.toTypedArray()
                source.json = json
                source.binIndices = binIndices
                @Suppress("UNCHECKED_CAST")
                val content = asset as InnerAssetFileContent
                // The new template keeps the old fileName, payload and managed flag and only swaps
                // in the prepared source and the LoadableModel type.
                entry.primaryTemplate = InnerAssetFileContent(
                    asset.fileName,
                    source,
                    content.payload,
                    LoadableModel::class.java,
                    content.managed,
                )
                // Every extracted file has already been copied into byte arrays, so the temporary
                // directory can be deleted before the loader reads the streams.
                Model.files().delete(tempDirectory.absolutePath)
            } else if (extension == "i3db") {
                // An i3db file is read whole into memory. A read failure surfaces as
                // IllegalArgumentException with the IOException as its cause.
                val file = File(asset.fileName)
                val stream: ByteArrayInputStream
                try {
                    stream = ByteArrayInputStream(file.readBytes())
                } catch (e: IOException) {
                    throw IllegalArgumentException("Cannot read i3db file", e)
                }
                val source = I3dbSource(0)
                source.c = stream
                // The source also receives the folder that holds the i3db file.
                source.path = file.parentFile.absolutePath
                @Suppress("UNCHECKED_CAST")
                val content = asset as InnerAssetFileContent
                entry.primaryTemplate = InnerAssetFileContent(
                    asset.fileName,
                    source,
                    content.payload,
                    LoadableModel::class.java,
                    content.managed,
                )
            }
        }
    }

    /**
     * Lists files with the given extension through Model.files() and wraps each path in a File.
     * The cast expects the listing to hold path strings.
     */
    fun retrieveModels(directory: File, extension: String): List<File> {
        val paths: List<String> = Model.files().listFiles(directory.absolutePath, extension) as List<String>
        return paths.map { File(it) }
    }

    /**
     * Sends the capture's mask image to the scene only when the mask reports itself valid;
     * otherwise null is passed.
     */
    fun showCaptureMask(capture: BaseCapture) {
        SceneCommands.loadMask(
            androidx.media3.common.f_2(4),
            if (capture.mask().isValid) capture.mask().maskAsImage else null,
        )
    }

    /**
     * True only when all four conditions hold: the current project has a room configuration, the
     * mode displays room configurations, the next load mode is additive and the next project has a
     * room too. applyLoadState uses it to decide whether the current room is removed, and copied,
     * during an additive load.
     */
    fun isRoomAdditive(
        mode3d: Mode3d,
        currentState: ConfigurationSelection,
        nextState: ConfigurationSelection,
    ): Boolean {
        val nextRoom = nextState.project.roomConfiguration(false)
        return currentState.project.roomConfiguration(false) != null && mode3d.displayRoomConfiguration() &&
            nextState.state.isAdditive && nextRoom != null
    }

    /**
     * Starts adding one part, or an element when the action has no part. It runs only while the
     * scene is displayed or already handling parts; in any other phase it fails the part with an
     * IllegalStateException and queues nothing. The phase becomes LOADING_PART_DATA, and the model
     * is told the part will load from cache before any work is queued.
     */
    fun addPart(
        presenter: VisualizationPresenter,
        action: AddPartAction,
        onSuccess: () -> List<BasePart<*, *>>,
        parts: List<BasePart<*, *>>,
    ) {
        val part = action.part
        val configuration = action.configuration
        when (state) {
            LoadPhase.DISPLAYED, LoadPhase.LOADING_PART_DATA, LoadPhase.LOADING_PARTS_IN_3D -> {
                state = LoadPhase.LOADING_PART_DATA
                // Part actions and element actions use different model hooks; without a part, only
                // the item is passed.
                if (part != null) {
                    presenter.model.handlePartAction(
                        ConfigurationChangeType.WILL_LOAD_FROM_CACHE,
                        configuration,
                        part,
                        action.partItem,
                    )
                } else {
                    presenter.model.handleElementAction(
                        ConfigurationChangeType.WILL_LOAD_FROM_CACHE,
                        configuration,
                        action.partItem,
                    )
                }
                // The same set instance is passed to the load, success, failure and cancel steps.
                // It starts out holding the action's part, if there is one.
                val loadedParts = LinkedHashSet<BasePart<*, *>>()
                if (part != null) {
                    loadedParts.add(part)
                    // With a part, a preparation step is queued first, so the main load below
                    // waits behind it in pendingActions. This step has no cancel callback.
                    val preparation = AddPartPreparation(action, presenter, part, parts, this)
                    enqueueAction(presenter, DeferredStep(preparation, 0), null)
                }
                val onCancel = AddPartCancel(loadedParts, presenter, action)
                // The main action runs onSuccess in a deferred step combined with the part load,
                // then chains the success and failure handlers. Its cancel callback is stored
                // beside it so that resetAll can run it.
                val invoker = ActionInvoker(onSuccess, 0)
                val prepare = DeferredStep(invoker, 2)
                val loadStep = AddPartLoadStep(presenter, loadedParts, action, part, this)
                val load = CombinedStep(prepare, loadStep, 0)
                val onAdded = AddPartSuccess(this, action, loadedParts)
                val success = ChainedStep(load, onAdded, 1)
                val onFailed = AddPartFailure(this, action, loadedParts)
                enqueueAction(presenter, ChainedStep(success, onFailed, 0), onCancel)
            }
            else ->
                failPartLoad(
                    presenter,
                    IllegalStateException("ConfiguratorModel.addPart() called when state = $state"),
                    configuration.instanceId(),
                    if (part != null) listOf(part) else emptyList(),
                    action.partItem,
                )
        }
    }

    /**
     * Starts removing the action's part, which must be non-null because the `!!` below throws
     * otherwise. It uses the same phase guard as addPart. In the wrong phase it reports a cache
     * unloading error that is silent when action.isAssigned is true.
     */
    internal fun removePart(
        presenter: VisualizationPresenter,
        action: RemovePartAction,
        onSuccess: () -> List<BasePart<*, *>>,
        isDefault: Boolean,
    ) {
        when (state) {
            LoadPhase.DISPLAYED, LoadPhase.LOADING_PART_DATA, LoadPhase.LOADING_PARTS_IN_3D -> {
                state = LoadPhase.LOADING_PART_DATA
                val model = presenter.model
                val configuration = action.configuration
                val part = action.part!!
                model.handlePartAction(ConfigurationChangeType.WILL_UNLOAD_FROM_CACHE, configuration, part, action.partItem)
                val removedParts = LinkedHashSet<BasePart<*, *>>()
                val removeStep = RemovePartStep(this, action, removedParts)
                // A default removal bypasses the queue: onSuccess is evaluated and the remove step
                // runs at once on the calling thread, with no cancel or failure handler.
                if (isDefault) {
                    removeStep.invoke(onSuccess())
                    return
                }
                val onCancel = RemovePartCancel(removedParts, presenter, action)
                // Otherwise onSuccess is evaluated now and its list wrapped as ready data, and the
                // remove step is then applied to it as a queued action.
                val source = PreparedData.of(onSuccess())
                val mapper = RemovePartMapper(removeStep)
                val mapped = ChainedStep(source, mapper, 1)
                val onFailed = RemovePartFailure(this, action, removedParts)
                enqueueAction(presenter, ChainedStep(mapped, onFailed, 0), onCancel)
            }
            else ->
                reportPartError(
                    presenter,
                    IllegalStateException("ConfiguratorModel.removePart() called when state = $state"),
                    action.configuration.instanceId(),
                    emptyList(),
                    action.partItem,
                    false,
                    true,
                    action.isAssigned,
                )
        }
    }

    /**
     * Hands a ReloadUpdate bound to this model to controllerOp.
     */
    internal fun reloadState() {
        controllerOp(ReloadUpdate(this))
    }

    // ── State machine ─────────────────────────────────────────────────

    internal fun applyLoadState(presenter: VisualizationPresenter, nextState: ConfigurationSelection) {
        // Applies a selected state to the scene. The toolbox is closed and hidden, and the model's
        // editingState becomes the load mode before anything else. The steps run in order: pick a
        // 3D mode and, if it differs, switch modes and return; refresh the capture background;
        // remove configurations; then load pending models and materials. Each path either reaches
        // onStateLoaded or returns after handing the rest to a mode change, removal fetches or
        // loader callbacks.
        presenter.toolbox.setOpened(false)
        presenter.toolbox.setVisible(false)
        val loadMode = nextState.state
        val model = presenter.model
        model.editingState = loadMode
        var targetMode: Mode3d? = nextState.mode
        val nextProject: Project = nextState.project
        // A mode is resolved only when the selection names none. A clean load takes it from
        // mode3dOf; capture environments also mark the capture stale so that it is redrawn, LIVE
        // and ROOM keep the resolved mode, and other environments drop it when neither the current
        // nor the resolved mode needs a specific environment. A non-clean load resolves a mode
        // only for ROOM environments.
        if (targetMode == null) {
            if (nextState.state.isClean) {
                val resolvedMode = app.merged.TextHelpers.mode3dOf(nextState)
                targetMode = resolvedMode
                when (nextProject.environment().type()) {
                    EnvironmentType.SERVER_CAPTURE, EnvironmentType.USER_CAPTURE, EnvironmentType.WHITE_PAGE ->
                        model.captureStale = true
                    EnvironmentType.LIVE, EnvironmentType.ROOM -> {}
                    else ->
                        if (!model.mode.needsSpecificEnvironment() && !resolvedMode.needsSpecificEnvironment()) {
                            targetMode = null
                        }
                }
            } else {
                targetMode = if (nextProject.environment().type() == EnvironmentType.ROOM) {
                    app.merged.TextHelpers.mode3dOf(nextState)
                } else {
                    null
                }
            }
        }
        // Example: the model shows mode A and the selection needs B. The selection's own mode is
        // cleared, the phase becomes WAITING_FOR_3D, the selection is kept in spareState, the mode
        // change is requested and the rest of this call is skipped.
        if (targetMode != null && targetMode != model.mode) {
            nextState.mode = null
            state = LoadPhase.WAITING_FOR_3D
            model.spareState = nextState
            presenter.changeMode(targetMode)
            return
        }
        val clean = nextState.state.isClean
        val currentState = model.currentState
        // The capture background is refreshed only when the mode displays captures and the load is
        // clean or leaves furniture untouched.
        if ((clean || !nextState.state.changesFurnitures()) && model.mode.displayCapture()) {
            // The current capture and its mask are kept for comparison only while the capture is
            // not stale. Only user captures and white pages contribute a mask.
            val useCurrentCapture = model.mode.displayCapture() && !model.captureStale
            val currentEnvironment: EnvironmentManager = currentState.project.environment()
            val nextEnvironment: EnvironmentManager = nextProject.environment()
            val currentCapture: Capture?
            val currentMask: BaseCapture.Mask?
            if (useCurrentCapture) {
                currentCapture = currentEnvironment.currentCapture()
                currentMask = if (currentCapture != null) {
                    when (currentEnvironment.type()) {
                        EnvironmentType.USER_CAPTURE, EnvironmentType.WHITE_PAGE ->
                            (currentCapture as BaseCapture).mask()
                        else -> null
                    }
                } else {
                    null
                }
            } else {
                currentCapture = null
                currentMask = null
            }
            val nextCapture: Capture? = when (nextEnvironment.type()) {
                EnvironmentType.SERVER_CAPTURE -> nextEnvironment.serverCaptures().capture()
                EnvironmentType.USER_CAPTURE -> nextEnvironment.userCaptures().first()
                EnvironmentType.WHITE_PAGE -> nextEnvironment.whitePageCaptures().capture()
                else -> null
            }
            // A next capture without a photo is passed to presenter.onProjectDeleted as an invalid
            // project, and the removal and loading steps below still run.
            if (nextCapture == null || nextCapture.photoToDisplay() == null) {
                presenter.onProjectDeleted(IllegalStateException("Invalid project capture"))
            } else {
                // photoChanged is false only when a current capture exists and its photo equals
                // the next one, so a stale capture always counts as changed.
                val photoChanged: Boolean
                if (currentCapture != null &&
                    CompareUtils.areEqual(nextCapture.photoToDisplay(), currentCapture.photoToDisplay())
                ) {
                    photoChanged = false
                } else {
                    photoChanged = true
                }
                val baseCapture: BaseCapture? = when (nextEnvironment.type()) {
                    // Server captures are pushed on every call, whatever photoChanged says: the
                    // camera gets focal length, sensor height, position, rotation and photo, and
                    // the mask is cleared. This branch yields null, so the block below is skipped.
                    // A failure is reported as an invalid project rather than thrown.
                    EnvironmentType.SERVER_CAPTURE -> {
                        val camera = ServerCaptureCamera()
                        val serverCapture = nextCapture as ServerCapture
                        try {
                            camera.focalLength = serverCapture.focalLength().toFloat()
                            camera.sensorHeight = serverCapture.sensorHeight().toFloat()
                            val position = serverCapture.position()
                            camera.position = Vec3(position.x, position.y, position.z)
                            val rotation = serverCapture.rotation()
                            camera.rotation = Rotation(rotation.x, rotation.y, rotation.z, rotation.w)
                            // photoToDisplay was checked non-null above for this same capture, so
                            // the assertion holds.
                            camera.texture = CaptureTexture(Pixmap(FileHandle(serverCapture.photoToDisplay()!!)))
                            SceneCommands.setServerCapture(camera)
                            SceneCommands.loadMask(androidx.media3.common.f_2(3), null)
                            model.captureStale = false
                        } catch (e: Exception) {
                            reportError(presenter, e, Strings.ERROR_PROJECT_INVALID)
                        }
                        null
                    }
                    EnvironmentType.USER_CAPTURE -> nextCapture as BaseCapture
                    EnvironmentType.WHITE_PAGE -> nextCapture as BaseCapture
                    else -> null
                }
                if (baseCapture != null) {
                    val camera = CaptureCamera()
                    // User captures and white pages are resent only when the photo or the mask
                    // differs from the shown one. captureStale is cleared only after the command
                    // and the mask have been sent without an exception.
                    if (photoChanged || !CompareUtils.areEqual(baseCapture.mask(), currentMask)) {
                        try {
                            val direction = baseCapture.cameraDirection
                            camera.scale = Vec3(direction.x, direction.y, direction.z)
                            camera.angle = baseCapture.fov
                            val position = baseCapture.cameraPosition
                            camera.position = Vec3(position.x, position.y, position.z)
                            val up = baseCapture.cameraUp
                            camera.pivot = Vec3(up.x, up.y, up.z)
                            // photoToDisplay is the same non-null value checked above, because
                            // baseCapture is nextCapture.
                            camera.anchor = CaptureTexture(Pixmap(FileHandle(baseCapture.photoToDisplay()!!)))
                            val command = CaptureDisplayCommand(0, 0)
                            command.payload = camera
                            command.errorHandler = null
                            command.subscription = null
                            command.enqueue()
                            showCaptureMask(baseCapture)
                            model.captureStale = false
                        } catch (e: Exception) {
                            reportError(presenter, e, Strings.ERROR_PROJECT_INVALID)
                        }
                    }
                }
            }
        }
        val waitsForRemoval: Boolean
        // Loads that leave furniture unchanged remove nothing and never wait.
        if (!nextState.state.changesFurnitures()) {
            waitsForRemoval = false
        } else {
            val removedConfigurations = ArrayList<Configuration>()
            // Non-additive loads wait for their removals before adding anything; additive loads
            // continue at once.
            waitsForRemoval = !nextState.state.isAdditive
            // A clean load removes every current configuration. Otherwise only the current room is
            // removed, and only when isRoomAdditive holds.
            if (nextState.state.isClean) {
                removedConfigurations.addAll(currentState.project.allConfigurations())
            } else {
                val roomConfiguration = currentState.project.roomConfiguration(false)
                if (roomConfiguration != null && isRoomAdditive(model.mode, currentState, nextState)) {
                    removedConfigurations.add(roomConfiguration)
                }
            }
            // Negative loads also remove the configurations the selection lists as removed, on top
            // of any chosen above.
            if (nextState.state.isNegative) {
                removedConfigurations.addAll(nextState.removedConfigurations)
            }
            val replacement = nextState.state.isReplacement
            if (removedConfigurations.isNotEmpty()) {
                val size = removedConfigurations.size
                // One fetch is queued per removed configuration. Only the last one carries the
                // real waitsForRemoval flag and error tag 0, while the others pass false and tag
                // 1. Example: three removals in a non-additive load pass false, false, true, so
                // only the final removal's callback receives true.
                for (index in 0 until size) {
                    val instanceId = removedConfigurations[index].instanceId()
                    if (index == removedConfigurations.size - 1) {
                        SceneCommands.enqueueFetch(
                            null,
                            instanceId,
                            -1L,
                            replacement,
                            LastRemovalCallback(nextState, instanceId, waitsForRemoval, this, presenter),
                            RemovalErrorCallback(this, presenter, 0),
                        )
                    } else {
                        SceneCommands.enqueueFetch(
                            null,
                            instanceId,
                            -1L,
                            replacement,
                            LastRemovalCallback(nextState, instanceId, false, this, presenter),
                            RemovalErrorCallback(this, presenter, 1),
                        )
                    }
                }
            } else if (waitsForRemoval) {
                // With nothing to remove, a waiting load is finished right away, and the return
                // below then skips the 3D loading step.
                onStateLoaded(presenter, nextState)
            }
        }
        // When waiting for removals, this call ends here.
        if (waitsForRemoval) {
            return
        }
        val tracker = ConfigurationPerf.tracker
        if (Diagnostics.enabled) {
            tracker.mark(ConfigurationTiming.MODEL3D_LOAD_START)
        }
        // Only additive loads that change furniture read pendingParts; every other load finishes
        // directly at the end of the method.
        if (nextState.state.isAdditive && nextState.state.changesFurnitures()) {
            val pendingParts = model.pendingParts
            if (pendingParts.models.isNotEmpty() || pendingParts.materials.isNotEmpty()) {
                // Raises the nesting counter after clamping a negative value: -1 becomes 1, 0
                // becomes 1 and 2 becomes 3.
                loadDepth = Math.max(0, loadDepth) + 1
                // roomsCopy holds a copy of the current room when an additive room load swaps it
                // for a different room. It is handed to the file-load error listeners.
                val roomsCopy = ArrayList<Configuration>()
                if (isRoomAdditive(model.mode, currentState, nextState)) {
                    val currentProject = currentState.project
                    val roomConfiguration = currentProject.roomConfiguration(false)!!
                    if (roomConfiguration != nextProject.roomConfiguration(false)) {
                        roomsCopy.add(currentProject.roomConfiguration(false)!!.copy())
                    }
                }
                val models = pendingParts.models
                val materials = pendingParts.materials
                if (models.isNotEmpty()) {
                    val replacement = nextState.state.isReplacement
                    // When materials follow, only the material load gets a success callback.
                    // Example: models alone attach StateLoadCallback to the model load; models
                    // plus materials attach only the materials' TaggedCallback.
                    val onLoaded: StateLoadCallback? = if (materials.isNotEmpty()) {
                        null
                    } else {
                        StateLoadCallback(this, presenter, nextState)
                    }
                    // If model files cannot be prepared, the load finishes with a copy of the
                    // selection emptied of all configurations and then reports ERROR_ON_MODEL.
                    // Nothing is sent to the loader in that case.
                    try {
                        loadModels(presenter, models as ArrayList<ModelEntry>)
                    } catch (e: Exception) {
                        val restoredState = nextState.copy()
                        val project = restoredState.project
                        for (configuration in project.allConfigurations()) {
                            project.removeConfiguration(configuration.instanceId())
                        }
                        onStateLoaded(presenter, restoredState)
                        reportError(presenter, e, Strings.ERROR_ON_MODEL)
                        return
                    }
                    val callback = if (onLoaded != null) CallbackAdapter(onLoaded, 4) else null
                    val fileLoadListener = FileLoadListener(this, presenter, nextState, roomsCopy, 0)
                    // A missing file reported synchronously by the loader goes to the same
                    // listener that handles its later load errors.
                    try {
                        ModelLoader.loadModel3Ds(models, replacement, callback, fileLoadListener)
                    } catch (e: FileNotFoundException) {
                        fileLoadListener.onError(e)
                    }
                }
                if (materials.isNotEmpty()) {
                    SceneCommands.loadModelParams(
                        materials,
                        TaggedCallback(1, this, presenter, nextState),
                        FileLoadListener(this, presenter, nextState, roomsCopy, 1),
                    )
                }
            } else {
                onStateLoaded(presenter, nextState)
            }
            return
        }
        // Loads that are not both additive and furniture-changing finish here without loading
        // anything in 3D.
        onStateLoaded(presenter, nextState)
    }

    /**
     * Removes the finished action, matched by equality of its task and its cancel callback, and
     * starts the new head of the queue, so actions run one at a time in the order they were
     * queued. If the pair is no longer queued, as after resetAll cleared the queue, nothing is
     * started.
     */
    internal fun onActionCompleted(
        presenter: VisualizationPresenter,
        task: PreparedData<*>,
        onCancel: (() -> Unit)?,
    ) {
        if (pendingActions.remove(PairEntry(task, onCancel))) {
            val next = pendingActions.peek()
            if (next != null) {
                runAction(presenter, next.first, next.second)
            }
        }
    }

    /**
     * Accepts prepared part data for a whole-state load. It is valid only in LOADING_DATA; in any
     * other phase it calls reportError with ERROR_ON_MODEL.
     */
    fun on3dDataLoaded(presenter: VisualizationPresenter, loaded: PartsData) {
        val tracker = ConfigurationPerf.tracker
        if (Diagnostics.enabled) {
            tracker.mark(ConfigurationTiming.MODEL3D_PREPARATION_END)
        }
        when (state) {
            LoadPhase.LOADING_DATA -> {
                // With the 3D view loaded, the data joins pendingParts and the stashed spareState
                // is applied. Without it, the data waits in pendingParts and the phase becomes
                // WAITING_FOR_3D. Other modelState values leave everything unchanged.
                when (modelState) {
                    LoadState.LOADED -> {
                        state = LoadPhase.LOADING_IN_3D
                        presenter.model.pendingParts.addAll(loaded)
                        val model = presenter.model
                        // spareState is copied before the reset, so resetting it does not clear
                        // the selection about to be applied.
                        val spareState = model.spareState.copy()
                        model.spareState.reset(false)
                        applyLoadState(presenter, spareState)
                    }
                    LoadState.NOT_LOADED -> {
                        state = LoadPhase.WAITING_FOR_3D
                        presenter.model.pendingParts.addAll(loaded)
                    }
                    else -> {}
                }
            }
            else ->
                reportError(
                    presenter,
                    IllegalStateException("ConfiguratorModel.on3dDataLoaded() called when state = $state"),
                    Strings.ERROR_ON_MODEL,
                )
        }
    }

    /**
     * Puts the data of a part edit into the 3D scene. It is valid only during part loading; the
     * phase becomes LOADING_PARTS_IN_3D and the toolbox gets a loading-started operation. With no
     * models and no materials, it goes straight to onPartDisplayed.
     */
    internal fun onPartModelLoaded(
        presenter: VisualizationPresenter,
        instanceId: Long,
        parts: List<BasePart<*, *>>,
        item: PartChooserItem?,
        loaded: PartsData,
    ) {
        when (state) {
            LoadPhase.LOADING_PART_DATA, LoadPhase.LOADING_PARTS_IN_3D -> {
                state = LoadPhase.LOADING_PARTS_IN_3D
                val toolbox = presenter.toolbox
                toolbox.controllerOp(PartsLoadingStarted(toolbox))
                if (loaded.models.isNotEmpty() || loaded.materials.isNotEmpty()) {
                    // Each part is marked WILL_ADD_IN_3D in the configuration with this instance
                    // id before loading starts.
                    for (part in parts) {
                        val model = presenter.model
                        model.handlePartAction(
                            ConfigurationChangeType.WILL_ADD_IN_3D,
                            model.currentState.getConfiguration(instanceId),
                            part,
                            item,
                        )
                    }
                    val onDisplayed = PartDisplayCallback(this, presenter, instanceId, parts, item)
                    val models = loaded.models
                    val materials = loaded.materials
                    // Uses the same split as applyLoadState: models get the display callback only
                    // when no materials follow, otherwise loadModelParams carries it, so the
                    // callback is attached once. Preparation errors fail the parts through
                    // failPartLoad, while a missing file goes to the load listener.
                    if (models.isNotEmpty()) {
                        try {
                            loadModels(presenter, models as ArrayList<ModelEntry>)
                        } catch (e: Exception) {
                            failPartLoad(presenter, e, instanceId, parts, item)
                            return
                        }
                        val callback: PartDisplayCallback? = if (materials.isNotEmpty()) null else onDisplayed
                        val adapter = if (callback != null) CallbackAdapter(callback, 5) else null
                        val partLoadListener = PartLoadListener(this, presenter, instanceId, parts, item, 0)
                        try {
                            ModelLoader.loadModel3Ds(models, false, adapter, partLoadListener)
                        } catch (e: FileNotFoundException) {
                            partLoadListener.onError(e)
                        }
                    }
                    if (materials.isNotEmpty()) {
                        SceneCommands.loadModelParams(
                            materials,
                            CallbackAdapter(onDisplayed, 6),
                            PartLoadListener(this, presenter, instanceId, parts, item, 1),
                        )
                    }
                    return
                }
                onPartDisplayed(presenter, instanceId, parts, item)
            }
            else ->
                failPartLoad(
                    presenter,
                    IllegalStateException("ConfiguratorModel.onPartModelLoaded() called when state = $state"),
                    instanceId,
                    parts,
                    item,
                )
        }
    }

    /**
     * Completes a part removal in the model. The configuration is looked up before the REMOVED
     * action and again after it. The later lookup goes into the session history, which must exist
     * because current() is asserted non-null, and the earlier one is refreshed. In any other phase
     * only an internal error is reported and the phase stays as it is.
     */
    fun onPartRemoved(
        presenter: VisualizationPresenter,
        instanceId: Long,
        part: BasePart<*, *>,
        item: PartChooserItem?,
    ) {
        when (state) {
            LoadPhase.LOADING_PART_DATA, LoadPhase.LOADING_PARTS_IN_3D -> {
                val configuration = presenter.model.currentState.getConfiguration(instanceId)
                val model = presenter.model
                model.handlePartAction(ConfigurationChangeType.REMOVED, configuration, part, item)
                val updatedConfiguration = model.currentState.getConfiguration(instanceId)
                if (updatedConfiguration != null) {
                    ConfiguratorSession.current()!!.history().record(updatedConfiguration)
                }
                if (configuration != null) {
                    model.refreshConfiguration(configuration)
                }
                updateStateAfterParts(presenter)
                val toolbox = presenter.toolbox
                toolbox.controllerOp(PartsLoadingEnded(toolbox))
            }
            else -> {
                val reporter = AppController.getAppImplementation()
                val report = ErrorReport.forInternal(
                    IllegalStateException("ConfiguratorModel.onPartRemoved() called when state = $state")
                )
                report.withParts(listOf(part))
                reporter.report(report.info)
            }
        }
    }

    /**
     * Passes inThreeD false and unloading true to reportPartError, so each part gets
     * UNLOADING_FROM_CACHE_ERROR.
     */
    fun onPartAddError(
        presenter: VisualizationPresenter,
        error: Throwable,
        instanceId: Long,
        parts: List<BasePart<*, *>>,
        item: PartChooserItem?,
        silent: Boolean,
    ) {
        reportPartError(presenter, error, instanceId, parts, item, false, true, silent)
    }

    /**
     * Passes inThreeD and unloading both true, so each part gets UNLOADING_IN_3D_ERROR.
     */
    fun onPartRemoveError(
        presenter: VisualizationPresenter,
        error: Throwable,
        instanceId: Long,
        parts: List<BasePart<*, *>>,
        item: PartChooserItem?,
        silent: Boolean,
    ) {
        reportPartError(presenter, error, instanceId, parts, item, true, true, silent)
    }

    /**
     * Builds the data for loading a whole selection. Configurations are split into parametric and
     * furniture groups. For each one, its accessories, and its shades paired with the instance
     * state of their parent, are stored under the configuration, and the LinkedHashMaps keep the
     * project's order. The result is a deferred step over the FurnitureEntry.
     */
    fun buildConfigurationState(selection: ConfigurationSelection): PreparedData<*> {
        val configurations = ArrayList<Configuration>(5)
        configurations.addAll(selection.project.allConfigurations())
        val documents = ArrayList<Document>()
        val project: Project = selection.project
        // Only server captures contribute a document. Each link from capture to photo to document
        // may be null, and a null link adds nothing.
        if (project.environment().type() == EnvironmentType.SERVER_CAPTURE) {
            val serverCapture = project.environment().serverCaptures().capture()
            if (serverCapture != null) {
                val photo: Photo? = serverCapture.photo()
                if (photo != null) {
                    val document: Document? = photo.asDocument()
                    if (document != null) {
                        documents.add(document)
                    }
                }
            }
        }
        val furnitures = ArrayList<Configuration>()
        val furnitureAccessories = LinkedHashMap<Configuration, Any>()
        val furnitureShades = LinkedHashMap<Configuration, Any>()
        val parametrics = ArrayList<Configuration>()
        val parametricAccessories = LinkedHashMap<Configuration, Any>()
        val parametricShades = LinkedHashMap<Configuration, Any>()
        for (configuration in configurations) {
            val targetList: MutableList<Configuration>
            val accessoriesMap: MutableMap<Configuration, Any>
            val shadesMap: MutableMap<Configuration, Any>
            if (configuration.isParametric()) {
                targetList = parametrics
                accessoriesMap = parametricAccessories
                shadesMap = parametricShades
            } else {
                targetList = furnitures
                accessoriesMap = furnitureAccessories
                shadesMap = furnitureShades
            }
            targetList.add(configuration)
            accessoriesMap[configuration] = configuration.accessories().values.toList()
            // Each shade is paired with configuration.instanceState of its location's parentId;
            // buildPartsState makes the same pairing.
            val shadesList = ArrayList<PairEntry<BasePart<*, *>, Any?>>()
            for (shade in configuration.shades().values) {
                val part: BasePart<*, *> = shade
                shadesList.add(
                    PairEntry(part, configuration.instanceState(part.relationship().location().parentId))
                )
            }
            shadesMap[configuration] = shadesList
        }
        val automaticPositioning = selection.state.automaticPositioning()
        val entry = FurnitureEntry(
            furnitures,
            furnitureAccessories,
            furnitureShades,
            parametrics,
            parametricAccessories,
            parametricShades,
            documents,
            automaticPositioning,
        )
        return DeferredStep(entry, 0)
    }

    /**
     * Prepares data for loading the given parts of one configuration. Accessories and shades go
     * into separate lists, with shades paired with their parent's instance state. Any other part
     * type is reported as an internal error but stays in the parts list passed on. The callback
     * gets a copy of the configuration, and the parts and the deferred callback result are zipped
     * with PartsCombiner and subscribed on the background workers.
     */
    fun buildPartsState(
        parts: List<BasePart<*, *>>,
        configuration: Configuration,
    ): PreparedData<*> {
        val accessories = ArrayList<BasePart<*, *>>()
        val shades = ArrayList<PairEntry<BasePart<*, *>, Any?>>()
        val configurationCopy = configuration.copy()
        for (part in parts) {
            if (part is Accessory) {
                accessories.add(part)
                continue
            }
            if (part is Shade) {
                shades.add(
                    PairEntry(part, configuration.instanceState(part.relationship().location().parentId))
                )
                continue
            }
            AppController.getAppImplementation().report(
                ErrorReport.forInternal(IllegalArgumentException("Unknow part type, cannot download models !")).info
            )
        }
        val source = PreparedData.of(parts)
        val partsCallback = TaggedCallback(2, configurationCopy, accessories, shades)
        return PreparedData.from(PreparedData.zip(source, DeferredStep(partsCallback, 0), PartsCombiner.INSTANCE).subscribeOn(Workers.background))
    }

    /** Submits [task] to the presenter's parts queue. */
    fun runAction(presenter: VisualizationPresenter, task: PreparedData<*>, onCancel: (() -> Unit)?) {
        // The completion list holds an ActionCompletion for this task and cancel callback. The
        // cancellation list wraps onCancel and is passed both to the CancelRunner and into the
        // ActionTask. The presenter's source must be a TaskQueue, since the cast throws otherwise,
        // and the task is subscribed under the PARTS key.
        val completions = arrayListOf<() -> Unit>(ActionCompletion(this, presenter, task, onCancel))
        val onComplete = CompletionRunner(completions)
        val cancellations = arrayListOf<() -> Unit>(CancelInvoker(onCancel))
        val onCancelled = CancelRunner(cancellations)
        (presenter.source as TaskQueue).subscribe(
            QueueKey.PARTS,
            ActionTask(task, onCancelled, onComplete, cancellations),
        )
    }

    /** Runs the cancellation callbacks of all queued actions and returns to [LoadPhase.ABSENT]. */
    fun resetAll() {
        // Cancel callbacks run for every queued pair, including the head that may be running,
        // before the queue is cleared. After that, a late onActionCompleted finds nothing to
        // remove and starts nothing.
        for (action in pendingActions) {
            val cleanup = action.second
            if (cleanup != null) {
                cleanup.invoke()
            }
        }
        pendingActions.clear()
        controllerOp(ClearedState)
        // Downloads are cancelled and the phase returns to ABSENT even if a load was running.
        DownloadTasks.cancelAll()
        state = LoadPhase.ABSENT
    }

    /**
     * Marks every part with an error change and, unless silent, shows an error. The flags pick the
     * change type: inThreeD with unloading gives UNLOADING_IN_3D_ERROR, inThreeD alone gives
     * LOADING_IN_3D_ERROR, unloading alone gives UNLOADING_FROM_CACHE_ERROR and neither gives
     * LOADING_FROM_CACHE_ERROR. The configuration is null when the instance id is not in the
     * current state, and it is passed on as it is.
     */
    fun reportPartError(
        presenter: VisualizationPresenter,
        error: Throwable,
        instanceId: Long,
        parts: List<BasePart<*, *>>,
        item: PartChooserItem?,
        inThreeD: Boolean,
        unloading: Boolean,
        silent: Boolean,
    ) {
        val configuration = presenter.model.currentState.getConfiguration(instanceId)
        for (part in parts) {
            val changeType =
                if (inThreeD)
                    (if (unloading) ConfigurationChangeType.UNLOADING_IN_3D_ERROR
                    else ConfigurationChangeType.LOADING_IN_3D_ERROR)
                else if (unloading)
                    ConfigurationChangeType.UNLOADING_FROM_CACHE_ERROR
                else
                    ConfigurationChangeType.LOADING_FROM_CACHE_ERROR
            presenter.model.handlePartAction(changeType, configuration, part, item)
        }
        // The phase is recomputed only during part work; an error during a whole-state load leaves
        // it unchanged.
        when (state) {
            LoadPhase.LOADING_PART_DATA, LoadPhase.LOADING_PARTS_IN_3D ->
                updateStateAfterParts(presenter)

            else -> {}
        }
        if (!silent) {
            val report = ErrorReport.forError(error)
            report.withParts(parts)
            val info = report.info
            // The message comes from the first matching check, in this order. DownloadException is
            // matched by exact class, so its subclasses fall through to the storage check or the
            // generic message. Only the no-room accessory case disables retry. After reporting,
            // the part chooser section is shown.
            if (error is AccessoryException) {
                info.message = Model.instance().text(Strings.ERROR_ON_ACCESSORY)
            } else if (error is NoRoomForAccessoryException) {
                info.canRetry = false
                info.message = Model.instance().text(Strings.ERROR_ON_ACCESSORY_NO_ROOM)
            } else if (error.javaClass == DownloadException::class.java) {
                info.message = Model.instance().text(Strings.ERROR_ON_ELEMENT_DOWNLOAD)
            } else if (StorageErrors.isNotEnoughSpace(error)) {
                info.message = Model.instance().text(Strings.ERROR_ON_ELEMENT_NOT_ENOUGH_SPACE)
            } else {
                info.message = Model.instance().text(Strings.ERROR_ON_ELEMENT)
            }
            AppController.getAppImplementation().report(info)
            AppController.getAppImplementation().showSection(Screen.PART_CHOOSER_SELECTION)
        }
    }

    /**
     * Reports the error with the ERROR_ON_MODEL_REMOVE text and tells the dialog controller that
     * the load failed. The phase is recomputed from part events only when no state load is in
     * flight (loadDepth 0 or less), so an outer load keeps its phase.
     */
    fun onProjectDeleted(
        presenter: VisualizationPresenter,
        error: Throwable,
    ) {
        if (loadDepth <= 0) {
            updateStateAfterParts(presenter)
        }
        presenter.dialogController.onLoadFailed()
        val reporter = AppController.getAppImplementation()
        val report = ErrorReport.forError(error)
        val message = Model.instance().text(Strings.ERROR_ON_MODEL_REMOVE)
        val info = report.info
        info.message = message
        reporter.report(info)
    }

    /**
     * Central error path for whole-state loads. With no load left in flight (loadDepth 0 or less),
     * the phase is recomputed and the dialog is told the load failed. Otherwise the phase is set
     * to LOADING_IN_3D, a phase onStateLoaded accepts. NoRoomForModelException replaces the given
     * message with ERROR_ON_MODEL_NO_ROOM, and the error then goes to controllerOp and the script
     * runner.
     */
    fun reportError(
        presenter: VisualizationPresenter,
        error: Throwable,
        message: Strings,
    ) {
        var strings = message
        if (loadDepth <= 0) {
            updateStateAfterParts(presenter)
            presenter.dialogController.onLoadFailed()
        } else {
            state = LoadPhase.LOADING_IN_3D
        }
        if (error is NoRoomForModelException) {
            strings = Strings.ERROR_ON_MODEL_NO_ROOM
        }
        controllerOp(ErrorUpdate(error, strings))
        presenter.scriptRunner.reportFailure(error)
    }

    /** Rolls back state after an error. */
    fun rollbackLoad(
        presenter: VisualizationPresenter,
        error: Throwable,
        strings: Strings,
        restoredState: ConfigurationSelection,
        configurations: List<Configuration>,
    ) {
        // loadDepth is lowered before reportError, so reportError sees the depth without this
        // load. Example: with a single load in flight, depth goes from 1 to 0 and reportError
        // closes the dialog as failed.
        loadDepth--
        reportError(presenter, error, strings)
        val model = presenter.model
        // A failing merge is only reported internally, so the room hiding and re-adding below
        // still run.
        try {
            model.mergeState(restoredState)
        } catch (e: Exception) {
            AppController.getAppImplementation().report(ErrorReport.forInternal(e).info)
        }
        // Any room among the given configurations hides the current project's room configuration;
        // all given configurations are then added back through the presenter.
        for (configuration in configurations) {
            if (configuration.isRoom()) {
                model.currentState.project.hideRoomConfiguration()
            }
        }
        if (configurations.isNotEmpty()) {
            presenter.addConfigurations(configurations)
        }
    }

    /**
     * Finishes a part addition. For theme items, the configuration's theme instance is told that
     * loading ended for that theme. Each part gets ADDED, and the configuration as it stands after
     * those actions is recorded in the session history, which must exist. The configuration is
     * then refreshed, the phase recomputed and the toolbox notified. In other phases only an
     * internal error is reported.
     */
    fun onPartDisplayed(
        presenter: VisualizationPresenter,
        instanceId: Long,
        parts: List<BasePart<*, *>>,
        item: PartChooserItem?,
    ) {
        when (state) {
            LoadPhase.LOADING_PART_DATA, LoadPhase.LOADING_PARTS_IN_3D -> {
                val configuration = presenter.model.currentState.getConfiguration(instanceId)
                if (configuration != null && item != null &&
                    item.type() == PartChooserItem.PartChooserItemType.THEME_ITEM
                ) {
                    configuration.themeInstance().endLoadingFor(item.theme())
                }
                val model = presenter.model
                for (part in parts) {
                    model.handlePartAction(ConfigurationChangeType.ADDED, configuration, part, item)
                }
                val updatedConfiguration = model.currentState.getConfiguration(instanceId)
                if (updatedConfiguration != null) {
                    ConfiguratorSession.current()!!.history().record(updatedConfiguration)
                }
                if (configuration != null) {
                    model.refreshConfiguration(configuration)
                }
                updateStateAfterParts(presenter)
                val toolbox = presenter.toolbox
                toolbox.controllerOp(PartsLoadingEnded(toolbox))
            }
            else -> {
                val reporter = AppController.getAppImplementation()
                val report = ErrorReport.forInternal(
                    IllegalStateException("ConfiguratorModel.onPartDisplayed() called when 3D state = $state")
                )
                report.withParts(parts)
                reporter.report(report.info)
            }
        }
    }

    /**
     * Non-silent cache loading error: with both flags false, each part gets
     * LOADING_FROM_CACHE_ERROR and a message is shown.
     */
    fun failPartLoad(
        presenter: VisualizationPresenter,
        error: Throwable,
        instanceId: Long,
        parts: List<BasePart<*, *>>,
        item: PartChooserItem?,
    ) {
        reportPartError(presenter, error, instanceId, parts, item, false, false, false)
    }

    /**
     * Ends a whole-state load. With diagnostics on, timing marks are logged and then cleared.
     * loadDepth is lowered on every call, whatever the phase. In LOADING_DATA the model's state is
     * replaced and editing goes IDLE; in LOADING_IN_3D the scene settles as described below; in
     * any other phase only an internal error is reported.
     */
    fun onStateLoaded(
        presenter: VisualizationPresenter,
        loadedState: ConfigurationSelection,
    ) {
        val tracker = ConfigurationPerf.tracker
        if (Diagnostics.enabled) {
            tracker.mark(ConfigurationTiming.MODEL3D_LOAD_END)
            val table = LogTable()
            // The configuration section is logged only when every ConfigurationTiming mark exists,
            // and the parts section only when every PartTiming mark exists; if a mark is missing,
            // that section is left out. Only the configuration tracker's marks are cleared
            // afterwards.
            if (tracker.hasAllMarks(ConfigurationTiming.values())) {
                val start = ConfigurationTiming.DB_LOAD_START
                val end = ConfigurationTiming.MODEL3D_LOAD_END
                val fullyLoaded = tracker.elapsed(start, end)
                val fromDatabase = tracker.elapsed(start, ConfigurationTiming.DB_LOAD_END)
                val prepared = tracker.elapsed(
                    ConfigurationTiming.MODEL3D_PREPARATION_START,
                    ConfigurationTiming.MODEL3D_PREPARATION_END,
                )
                val loadedIn3d = tracker.elapsed(ConfigurationTiming.MODEL3D_LOAD_START, end)
                table.header("Configuration loading times")
                table.row("From database :", "$fromDatabase ms")
                table.row("Prepared for 3D :", "$prepared ms")
                table.row("Loaded in 3D :", "$loadedIn3d ms")
                table.row("Fully loaded :", "$fullyLoaded ms")
            }
            val partTracker = PartPerf.tracker
            if (partTracker.hasAllMarks(PartTiming.values())) {
                val fromDatabase = partTracker.elapsed(PartTiming.DB_LOAD_START, PartTiming.DB_LOAD_END)
                table.header("Parts loading times")
                table.row("From database :", "$fromDatabase ms")
            }
            Diagnostics.reporter?.invoke(table)
            tracker.marks.clear()
        }

        loadDepth--
        when (state) {
            LoadPhase.LOADING_DATA -> {
                presenter.model.replaceState(loadedState)
                presenter.model.editingState = LoadMode.IDLE
                state = LoadPhase.LOADING_DATA
            }
            LoadPhase.LOADING_IN_3D -> {
                // Only the outermost load settles the phase from part events, sets editing to IDLE
                // and tells the dialog the load finished; nested loads stay in LOADING_IN_3D.
                // Example: a depth of 2 before this call becomes 1, so nothing settles yet.
                if (loadDepth <= 0) {
                    updateStateAfterParts(presenter)
                    presenter.model.editingState = LoadMode.IDLE
                } else {
                    state = LoadPhase.LOADING_IN_3D
                }
                if (loadDepth <= 0) {
                    presenter.dialogController.onLoadFinished()
                }
                // The POIC startup task runs only when it is enabled for startup, the load is
                // clean or a replacement and the computed mode is not NONE. In addition, either
                // there is no single selected configuration, or the mode is not IN_APP and that
                // configuration's banner is disabled or shows the accessory chooser.
                var showPoic = ModelConfiguration.isPOICAtStartupEnabled &&
                    (loadedState.state.isClean || loadedState.state.isReplacement)
                if (showPoic) {
                    val mode = loadedState.computeMode()
                    if (mode != ConfigurationMode.NONE) {
                        val configuration = loadedState.singleSelectedConfiguration
                        if (configuration != null) {
                            if (mode != ConfigurationMode.IN_APP) {
                                val bannerMode: TopBannerMode = TopBannerRecap.bannerMode(configuration)
                                if (bannerMode.isBannerEnabled && !bannerMode.displayAccessoryChooser) {
                                    showPoic = false
                                }
                            } else {
                                showPoic = false
                            }
                        }
                    } else {
                        showPoic = false
                    }
                }
                if (showPoic) {
                    ModelLoader.enqueueToggle(true)
                    (presenter.source as TaskQueue).execute("POIC_ENABLING_STARTUP", PoicStartupTask(presenter))
                } else if (!presenter.model.mode.useCamera() && loadedState.state.isClean) {
                    // Without POIC, a clean load in a mode that does not use the camera still
                    // sends the toggle, which is true only for the screenshot generator.
                    if (ModelConfiguration.isScreenshotGenerator) {
                        ModelLoader.enqueueToggle(true)
                    } else {
                        ModelLoader.enqueueToggle(false)
                    }
                }
                // The loaded selection replaces the model's state after the toggles are queued,
                // and the toolbar is then refreshed.
                presenter.model.replaceState(loadedState)
                val mainController = presenter.toolbox
                mainController.controllerOp(ToolbarUpdate(mainController, true))
            }
            else -> {
                AppController.getAppImplementation().report(
                    ErrorReport.forInternal(
                        IllegalStateException("ConfiguratorModel.onStateLoaded() called when model state = $state")
                    ).info
                )
            }
        }
    }

    /**
     * Recomputes the phase from the model's part events, with cache work taking precedence over 3D
     * work. Any part loading or unloading from cache gives LOADING_PART_DATA; otherwise any 3D
     * loading or unloading gives LOADING_PARTS_IN_3D; otherwise the phase is DISPLAYED. Example:
     * one part in LOADING_IN_3D and another in UNLOADING_FROM_CACHE give LOADING_PART_DATA. It
     * overwrites any phase, whole-load phases included.
     */
    fun updateStateAfterParts(presenter: VisualizationPresenter) {
        val loadingData = presenter.model.partEvents.values.any { events ->
            events.any { it.type == PartPhase.LOADING_FROM_CACHE || it.type == PartPhase.UNLOADING_FROM_CACHE }
        }
        state = if (loadingData) {
            LoadPhase.LOADING_PART_DATA
        } else {
            val loadingIn3d = presenter.model.partEvents.values.any { events ->
                events.any { it.type == PartPhase.LOADING_IN_3D || it.type == PartPhase.UNLOADING_FROM_3D }
            }
            if (loadingIn3d)
                LoadPhase.LOADING_PARTS_IN_3D
            else
                LoadPhase.DISPLAYED
        }
    }

    /**
     * Passes the selection to controllerOp, wrapped in a PendingStateUpdate bound to this model.
     */
    fun requestLoad(pendingState: ConfigurationSelection) {
        controllerOp(PendingStateUpdate(this, pendingState))
    }

    /** Queues [task]; it runs immediately when the queue was empty. */
    private fun enqueueAction(
        presenter: VisualizationPresenter,
        task: PreparedData<*>,
        onCancel: (() -> Unit)?,
    ) {
        // The size check comes after the offer. Example: with an empty queue the new pair makes
        // the size 1 and runs at once; with one action running it makes the size 2 and waits until
        // onActionCompleted removes the head.
        pendingActions.offer(PairEntry(task, onCancel))
        if (pendingActions.size == 1) {
            runAction(presenter, task, onCancel)
        }
    }
}
