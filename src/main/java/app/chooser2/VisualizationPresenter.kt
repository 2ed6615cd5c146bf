/*
 * Coordinates the 3D visualization screen by owning the controllers for capture, dialogs, project
 * loading, the toolbox, part choosing and scripts, keeping a registry of typed listeners, and
 * turning UI inputs and stored settings into queued engine commands and load requests. start()
 * gives the controllers this presenter as owner and replays a transition queued before it;
 * release() clears those owners, the queues, the model state, the keyed subscriptions and the flow
 * jobs. Project changes are not made in place: a copy of the current ConfigurationSelection is
 * edited and handed to projectController.requestLoad. startScene() cancels the previous mode's
 * collectors and subscriptions, launches the ones for the current Mode3d and pushes scene settings
 * as commands. onInput dispatches each AnalyticsEvent by ordinal and forwards the inputs that are
 * not consumed to the input listeners.
 */
package app.chooser2

import android.util.TypedValue
import app.configuration.edit.AddPartAction
import app.configuration.edit.RemovePartAction as RemoveCartPart
import analytics2.Analytics
import analytics2.AnalyticsRegistry
import analytics2.EventAction
import android.support.v4.media.TaskDispatcher
import db.transaction.BookmarkStore
import app.bookmarks.BookmarkUseCases
import app.capture2.CaptureController2
import app.capture2.CaptureOp
import app.capture2.CaptureStartHandler
import app.capture2.LineEditorEntryAction
import app.capture2.ControllerActionHandler as MaskEditorInput
import app.capture2.CameraResetAction as ResetVerticality
import app.capture2.SaveCaptureOp
import app.capture2.SaveCaptureRetryOp
import colors.Color4
import colors.Colors
import com.badlogic.gdx.Gdx
import com.bumptech.glide.DeviceUtils
import com.talrerel.osmose.android.activities.fragments.visualization.VisualizationMainFragment
import com.talrerel.osmose.android.adapters.AdapterHelpers
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.core.model.application.Model
import com.talrerel.osmose.core.model.configuration.ModelConfiguration
import com.talrerel.osmose.core.model.enums.application.Strings
import com.talrerel.osmose.core.model.enums.enums_3d.DimensionDisplayMode
import com.talrerel.osmose.core.model.enums.enums_3d.Mode3d
import com.talrerel.osmose.core.model.enums.project.EnvironmentType
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.runtime.PartChooserItem
import com.talrerel.osmose.core.model.objects.runtime.Project
import com.talrerel.osmose.core.model.objects.server.Accessory
import com.talrerel.osmose.core.model.objects.server.BasePart
import com.talrerel.osmose.core.model.utils.parts.AutoApplyMode
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.manip.CameraAnimator
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.manip.TrackballManipulator
import app.command2.CameraAnimModeCommand
import commands.CameraSensibilityCommand
import app.command2.SelectionColorCommand as ColorCommand
import app.command2.ColorConfigCommand
import app.command2.EditorCommand
import app.command2.FlagCommand
import app.command2.FloatSettingCommand
import app.command2.FovFactorCommand
import app.command2.MaskCommand
import app.command2.PointCloudCommand
import commands.RotationCommand
import app.command2.ScreenshotSizeCommand
import app.command2.SelectionScaleCommand
import app.configurator4.UnloadAction as AccessoryRemoval
import configurator.ConfigurationPresence
import configurator.ConfiguratorModel
import configurator.ConfiguratorScreenState
import app.configurator4.CopyPartAndLoadDefaults
import app.configurator4.DisplayState
import app.configurator4.ExperienceState
import app.configurator4.LoadState2 as LoadStatus
import app.configurator4.LoadingDialogQueue
import app.configurator4.LoadingScreenState
import configurator.ModeChange
import app.configurator5.ToggleEditFlagOperation as ScreenRefresh
import app.configurator5.ResetModeOperation as ScreenReset
import configurator.ThemeChange
import app.configurator4.TrackedPartSets
import app.configurator4.VisibilityState
import app.render4.TextStyle
import editor.command.EditorLoadCommand as MaskLoadCommand
import engine.CommandCallback
import app.command.ModelCommands
import app.diagnostics.ErrorReport2
import geometry.RectBounds as Vec3
import helpers.ResourceValues
import geometry.Point2D
import app.files.Settings
import app.links.openUrl
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import vector.Vector32 as LightDirection
import app.events2.AccessoryListener
import app.events2.AnalyticsEvent
import listeners.CameraResetListener
import com.talrerel.osmose.core.model.interfaces.parts.ConfigurationListener
import listeners.FragmentsListener
import app.events2.AnalyticsListener as InputListener
import app.events2.ViewActionListener as ModeListener
import events.ToolboxListener as NavigationHost
import listeners.PriceListener
import app.presentation.state.ProjectListener
import listeners.RecapSender
import listeners.SceneReadyListener
import navigation.DisableNavigation
import navigation.EnableNavigation
import counters.CounterKey
import ops.OperationQueue
import app.files.ControllerBase as AndroidAppController
import app.visualization.objects.BoxGroup as PoiGroup
import app.prefs.AppPreferences as Preferences
import app.graph2.GraphNode
import app.core.options.ProjectSaveAction as ProjectEvent
import app.core.options.ProjectPresenter as ProjectsPresenter
import app.core.options.ProjectSyncAction as SaveProjectObserver
import app.scene3.ShaderQuality
import feedback.FeedbackKind
import rating.FeedbackTransition
import rating.RatingEligibilityCheck
import rating.RatingManager
import rating.RatingScheduler
import rendering.RenderEngines
import app.screenshot.ScreenshotDimensionMode
import app.export2.ScriptRunner2
import app.selection.render.SelectionGroup
import app.core.ServiceLocator
import app.core.FeatureFlag
import app.core.NumericParameter
import app.core.PoiType
import session.UserSession
import app.selection.ConfigurationSelection
import app.selection.ConfigurationChangeType as LoadType
import app.selection.VisualizationController
import app.configurator.KeyedScope as FlowSubscriptions
import subscriptions.NextConfigurationObserver
import subscriptions.PreviousConfigurationObserver
import app.configurator.CaptureKind as ScreenshotKind
import subscriptions.SubscriptionKey
import app.configurator.ConfigurationRequest as Subscriptions
import app.configurator5.ToggleAccessoriesInAppConfig as CollapseToolbox
import app.configurator5.ToolboxesForConfiguration as EmptyClick
import app.configurator5.ToggleShadesInAppConfig as ExpandToolbox
import app.configurator5.ShowNoPriceWarning as OpenToolboxAction
import app.configurator5.ResetPriceToggles as PriceToggleRefresh
import app.configurator5.ToggleInAppConfiguration as ShowPriceDetails
import app.configurator5.RefreshMultiSelection as ShowProjectLabel
import app.configurator5.RefreshFragments as SimplifiedProjectCreation
import app.configurator5.RefreshControllerState as ToolboxCleared
import app.configurator5.ToolboxController
import app.configurator5.ToolboxResetOperation as ToolboxListenerAttached
import app.configurator5.InstanceIdList as ToolboxRequest
import app.configurator5.BannerRecapRefreshOperation as ToolboxReset
import app.configurator5.ConfigurationTarget as ToolboxTarget
import app.configurator5.ToolboxMode as ViewEventToolbox
import app.tracking.TrackingState2 as TrackingState
import app.chooser2.RuntimeExceptionSubscription as ExceptionsObserver
import app.chooser2.SelectionStatusSubscription as SelectionObserver
import app.chooser2.ConfigStatusSubscription as PoicStatusObserver
import app.chooser2.InfoStatusSubscription as PoiiStatusObserver
import app.chooser2.AccessorySelectionSource as AccessorySelectionObserver
import app.chooser2.PerformOp as ToolboxStateChange

/**
 * Its source is cast to Subscriptions and its edges to FlowSubscriptions in many methods, so every
 * keyed subscribe, replace, dispose or launch below depends on the base node holding those two
 * types.
 */
class VisualizationPresenter : GraphNode(0), CatalogPresenterHolder, PresenterLifecycle, ScreenshotatorService {
    var pendingInstanceId: Long? = null
    /** When the visualization screen was last created (its creation stamp). */
    var pendingLoadId: Long = 0L
    /**
     * Holds a transition requested by queueTransition before start(). Only one is kept, so a later
     * request before start overwrites an earlier one; start() takes it, sets it back to null and
     * replays it.
     */
    @JvmField var pendingTransition: Triple<Mode3d?, ConfigurationSelection?, Long?>? = null
    /**
     * Any tasks still pending on this dispatcher are cancelled by release().
     */
    val dispatcher = TaskDispatcher(21)
    /**
     * Its maskEditor and lineEditor receive editor inputs from onInput, and startScene posts
     * CaptureStartHandler to it after the render settings are applied.
     */
    val sceneController = CaptureController2()
    /**
     * Filled by addListener with one list per listener kind; release() calls remove(null) on it,
     * and removeListener calls remove with the listener.
     */
    @JvmField val listenerRegistry = TrackedPartSets()
    /**
     * Its listener list is kept apart from listenerRegistry, so addListener, removeListener and
     * release each handle it separately.
     */
    val accessoryTracker = AccessoryTracker()
    /**
     * Both dispatchers take this presenter; the bar starts DISPLAYED and the fullscreen state
     * starts HIDDEN.
     */
    val toolbar = VisibilityDispatcher(this, VisibilityState.DISPLAYED)
    val fullscreenState = VisibilityDispatcher(this, VisibilityState.HIDDEN)
    /**
     * Dialogs are opened by requestDialog followed by showDialog with the same LoadingScreenState;
     * release() empties its activeDialogs and dialogCounts and resets its flags.
     */
    val dialogController = LoadingDialogQueue()
    /**
     * Receives every project load request from this class, as well as posted part copies, theme
     * changes, mode changes and accessory removals.
     */
    @JvmField val projectController = ConfiguratorModel()
    @JvmField val partChooserPresenter = PartChooserPresenter(ShadeRequestFactory())
    /**
     * Handles screenshot requests coming from onInput.
     */
    val inputRouter = ScreenshotController()
    @JvmField val scriptRunner = ScriptRunner2()
    /**
     * Receives toolbox toggles and posted operations; start() gives it a new animation executor,
     * and release() shuts that executor down and clears its pending toolbox.
     */
    @JvmField val toolbox = ToolboxController()
    /**
     * Gets ScreenRefresh on each mode change and ScreenReset when the presenter is released.
     */
    @JvmField val configurationController = ConfiguratorScreenState()
    @JvmField
    val model = VisualizationController(ProjectSaveHandler(this))
    /** The tutorial's display on the visualization screens, which [TutorialDisplay.refresh] applies again. */
    val userTutorialState: TutorialDisplay
        get() = TutorialDisplay(this)

    /** Started and not yet released. */
    val attached: Boolean
        get() = isAttached

    /** Runs the action on the UI thread. */
    fun post(action: () -> Unit) = runOnUiThread(action)

    /**
     * Before start() sets visited, the request is only stored and all three values are kept. After
     * that, a LoadPhase for the state and instance id is subscribed under LOADING_DELAY; mode3d is
     * not passed to LoadPhase.
     */
    fun queueTransition(
        mode3d: Mode3d? = null,
        state: ConfigurationSelection? = null,
        instanceId: Long? = null,
    ) {
        if (!visited) {
            // Replayed once the presenter is started
            pendingTransition = Triple(mode3d, state, instanceId)
        } else {
            (source as Subscriptions).subscribe(ViewEvent.LOADING_DELAY, LoadPhase(state, this, instanceId))
        }
    }

    /**
     * Asks each FragmentsListener that addListener registered to refresh. applyRenderSettings
     * calls this method after queuing its commands.
     */
    override fun refreshFragments() {
        for (listener in listenerRegistry.fragmentListeners) {
            listener.refreshFragments()
        }
    }

    /**
     * Forwards the reset to each CameraResetListener. onInput calls this method for the camera
     * reset input when the current mode uses the camera.
     */
    override fun resetCamera() {
        for (listener in listenerRegistry.cameraResetListeners) {
            listener.resetCamera()
        }
    }

    /**
     * Only configurations that are not rooms count toward the limit. For example, with 3 basic
     * configurations, a list of two non-room configurations and one room, and a
     * CONFIGURATION_MAX_COUNT of 4, the count is 3 + 2 = 5 > 4. The MAXIMUM_CONFIG_REACHED dialog
     * is then shown and nothing is loaded.
     */
    fun addConfigurations(list: List<Configuration>) {
        val size = model.currentState.project.basicConfigurations().size
        var added = 0
        for (configuration in list) {
            added += if (!configuration.isRoom()) 1 else 0
        }
        val appController = ServiceLocator.getAppImplementation() as AndroidAppController
        // The limit is read from preferences on each call, and a total equal to the limit is still
        // allowed.
        if (size + added > Preferences.getInt(appController.context, "CONFIGURATION_MAX_COUNT")) {
            val type = LoadingScreenState.MAXIMUM_CONFIG_REACHED
            dialogController.requestDialog(type, null)
            dialogController.showDialog(type)
        } else {
            // The additions are applied by the load request and not by this method: the copy is
            // reset with true, marked invalid and typed ADD_CONFIGURATIONS. The list is prepared
            // against the current project before it is added to the copy's project.
            val current = model.currentState
            val newState = current.copy()
            newState.reset(true)
            current.project.prepareConfigurationsToAdd(list)
            newState.project.addConfigurations(list)
            newState.valid = false
            newState.state = LoadType.ADD_CONFIGURATIONS
            projectController.requestLoad(newState)
        }
    }

    /**
     * A listener that implements several interfaces is added to every matching list, so one object
     * can receive several kinds of events. An object that matches none of the checks is ignored
     * without error.
     */
    fun addListener(listener: Any) {
        if (listener is ConfigurationListener) {
            listenerRegistry.configurationListeners.add(listener)
        }
        if (listener is ProjectListener) {
            listenerRegistry.projectListeners.add(listener)
        }
        if (listener is RecapSender) {
            listenerRegistry.recapSenders.add(listener)
        }
        if (listener is SceneReadyListener) {
            listenerRegistry.sceneReadyListeners.add(listener)
        }
        if (listener is InputListener) {
            listenerRegistry.inputListeners.add(listener)
        }
        if (listener is AccessoryListener) {
            listenerRegistry.accessoryListeners.add(listener)
        }
        if (listener is AccessoryTracker.Listener) {
            accessoryTracker.listeners.add(listener)
        }
        if (listener is ModeListener) {
            listenerRegistry.modeListeners.add(listener)
        }
        if (listener is PriceListener) {
            listenerRegistry.priceListeners.add(listener)
        }
        if (listener is FragmentsListener) {
            listenerRegistry.fragmentListeners.add(listener)
        }
        if (listener is NavigationHost) {
            val hosts = listenerRegistry.navigationHosts
            val empty = hosts.isEmpty()
            hosts.add(listener)
            // The toolbox is told only when the first host arrives
            if (empty) {
                toolbox.post(ToolboxListenerAttached(toolbox))
            }
        }
        if (listener is CameraResetListener) {
            listenerRegistry.cameraResetListeners.add(listener)
        }
    }

    /**
     * The visualization closes only if no check sets canClose to false. Before start(), while
     * visited is false, it closes at once. When animate is false, a logged-in user, or a camera
     * mode with user captures enabled, causes an unsaved or modified project to show a save dialog
     * and stop the close. When hideUI is false, a pending rating or store feedback request is
     * shown instead of closing.
     */
    override fun requestClose(
        animate: Boolean,
        hideUI: Boolean,
    ) {
        var canClose = true
        if (visited) {
            // The labelled run lets a dialog branch skip all remaining checks with return@check,
            // with canClose already set to false.
            run check@{
                if (!animate) {
                    val loggedIn = UserSession.current().isLoggedIn()
                    if (loggedIn || model.mode.useCamera() && UserSession.current().options().enableUserCaptures) {
                        // checking if project needs to be saved
                        val state = model.currentState
                        // An unsaved project needs creation when it has more than one basic
                        // configuration, or when the single-product prompt flag is on and the user
                        // modified it, because && binds tighter than ||. For example, two
                        // configurations always prompt, while one unmodified configuration never
                        // does.
                        val needsCreation =
                            if (!state.project.isSavedForUser()) {
                                val project = state.project
                                ModelConfiguration.isProjectSavingPromptSingleProductEnabled && project.isUserModified() ||
                                    project.basicConfigurations().size > 1
                            } else {
                                false
                            }
                        if (needsCreation) {
                            val type = LoadingScreenState.PROJECT_NEEDS_CREATION
                            dialogController.requestDialog(type, null)
                            dialogController.showDialog(type)
                            canClose = false
                            return@check
                        }
                        val current = model.currentState
                        // Reached only when no creation is needed: a project that is already saved
                        // for the user but was modified since asks to be saved.
                        if (current.project.isSavedForUser() && current.project.isUserModified()) {
                            val type = LoadingScreenState.PROJECT_NEEDS_SAVING
                            dialogController.requestDialog(type, null)
                            dialogController.showDialog(type)
                            canClose = false
                            return@check
                        }
                    }
                }
                if (!hideUI) {
                    // A pending APP_RATING counts as shown only when the eligibility check sets
                    // the flag. STORE_FEEDBACK is always requested and counts as shown. Nothing
                    // pending lets the close go ahead.
                    val shown =
                        when (RatingManager.pendingFeedback.value) {
                            null -> false
                            FeedbackKind.APP_RATING -> {
                                // The BooleanRef starts false, is handed to RatingEligibilityCheck
                                // and is read back after update, so the rating request is made
                                // only when the check set it to true.
                                val eligible = Ref.BooleanRef()
                                RatingManager.update(RatingEligibilityCheck(eligible))
                                if (eligible.element) {
                                    dialogController.requestFeedback(FeedbackKind.APP_RATING)
                                }
                                eligible.element
                            }

                            FeedbackKind.STORE_FEEDBACK -> {
                                dialogController.requestFeedback(FeedbackKind.STORE_FEEDBACK)
                                true
                            }
                        }
                    if (shown) {
                        canClose = false
                    }
                }
            }
        }
        if (canClose) {
            // The app implementation from ServiceLocator does the closing; this method does not
            // release the presenter's own state.
            ServiceLocator.getAppImplementation().closeVisualization()
        }
    }

    /**
     * Reads CONTRAST_VALUE from preferences and queues it as FloatSettingCommand(1).
     * applyLuminosity and applySaturation do the same with their own key and index, and
     * applyRenderSettings calls all three.
     */
    fun applyContrast() {
        val appController = ServiceLocator.getAppImplementation() as AndroidAppController
        val contrast = Preferences.getFloat(appController.context, "CONTRAST_VALUE")
        FloatSettingCommand(1).apply {
            value = contrast
        }.enqueue()
    }

    /** Back on the visualization screen: a close request, with its save prompts. */
    fun resetState() = requestClose(false)

    /**
     * Undoes addListener. The registry removes the object from its own lists, and the accessory
     * tracker's list is handled here because addListener put such listeners only there.
     */
    fun removeListener(listener: Any) {
        listenerRegistry.remove(listener)
        if (listener is AccessoryTracker.Listener) {
            accessoryTracker.listeners.remove(listener)
        }
    }

    /**
     * Does nothing when instanceId is not in the current state. A part item becomes an
     * AddPartAction that is posted through CopyPartAndLoadDefaults, with both lists defaulting to
     * empty. A theme item is loaded into the configuration right away, and then a ThemeChange is
     * posted carrying the last fully loaded theme as the previous item. Any other item type throws
     * IllegalArgumentException.
     */
    fun applyChooserItem(
        instanceId: Long,
        item: PartChooserItem,
        list: List<*>?,
        list1: List<*>?,
        autoApplyMode: AutoApplyMode,
    ) {
        val configuration = model.currentState.getConfiguration(instanceId)
        if (configuration != null) {
            when (item.type()) {
                PartChooserItem.PartChooserItemType.PART_ITEM -> {
                    val action = AddPartAction(this, instanceId)
                    action.onApply = arrayOf<Runnable>()
                    action.partItem = item
                    action.part = item.part()
                    action.autoApplyMode = autoApplyMode
                    @Suppress("UNCHECKED_CAST")
                    projectController.post(CopyPartAndLoadDefaults(action, projectController, (list1 ?: emptyList<Any>()) as List<BasePart<*, *>>, (list ?: emptyList<Any>()) as List<BasePart<*, *>>))
                }

                PartChooserItem.PartChooserItemType.THEME_ITEM -> {
                    val theme = configuration.themeInstance().lastFullyLoadedTheme()
                    // previous is null when the configuration has no fully loaded theme yet.
                    val previous = if (theme != null) PartChooserItem(theme) else null
                    // The new theme is loaded here, synchronously, before the ThemeChange is
                    // posted.
                    configuration.themeInstance().loadFrom(item.theme())
                    projectController.post(ThemeChange(instanceId, previous, item, projectController))
                }

                else -> throw IllegalArgumentException("Unsupported item type : " + item.type())
            }
        }
    }

    /**
     * Same pattern as applyContrast, with LUMINOSITY_VALUE queued as FloatSettingCommand(2).
     */
    fun applyLuminosity() {
        val appController = ServiceLocator.getAppImplementation() as AndroidAppController
        val luminosity = Preferences.getFloat(appController.context, "LUMINOSITY_VALUE")
        FloatSettingCommand(2).apply {
            value = luminosity
        }.enqueue()
    }

    /**
     * The order of steps matters. First, the jobs and subscriptions keyed by USER_CAPTURE,
     * EDITOR_MASK, EDITOR_STATE, LINE_EDITOR_RESULTS, VERTICALITY and the two white-page keys are
     * cancelled, so a previous mode's collectors do not outlive a mode change; then only the
     * current mode's are launched. With includeDynamicStates, the preference-driven scene settings
     * and the click, selection, POI and screenshot observers are also set up. Render settings, the
     * capture start and the LOADING_FINISHED_FOR_3D observer follow in every case.
     */
    fun startScene(includeDynamicStates: Boolean) {
        val controller = ServiceLocator.getAppImplementation() as AndroidAppController
        val flows = edges as FlowSubscriptions
        val subs = source as Subscriptions
        flows.cancelJobs(ViewEvent.USER_CAPTURE)
        flows.cancelJobs(ViewEvent.EDITOR_MASK)
        flows.cancelJobs(ViewEvent.EDITOR_STATE)
        flows.cancelJobs(ViewEvent.LINE_EDITOR_RESULTS)
        subs.disposeFor(ViewEvent.VERTICALITY)
        subs.disposeFor(ViewEvent.WHITE_PAGE_CLICK)
        subs.disposeFor(ViewEvent.WHITE_PAGE_PATH)
        // The toolbox is hidden and refreshed before the mode-specific setup, and its ToolboxReset
        // is posted for later instead of being run now.
        toolbox.setDisplayed(this, false)
        toolbox.setVisible(false)
        toolbox.refresh()
        toolbox.postLater(ToolboxReset(toolbox, false))
        // LINE_EDITOR and MASK_EDITOR both launch a collector under EDITOR_STATE, which was
        // cancelled above, so each call starts at most one of them.
        when (model.mode) {
            Mode3d.AR -> {
                flows.launchForKey(ViewEvent.USER_CAPTURE, Dispatchers.Main, UserCaptureCollector(this, null))
            }

            Mode3d.LINE_EDITOR -> {
                flows.launchForKey(ViewEvent.LINE_EDITOR_RESULTS, Dispatchers.Default, LineEditorResultsCollector(controller, this, null))
                flows.launchForKey(ViewEvent.EDITOR_STATE, Dispatchers.Default, LineEditorStateCollector(controller, this, null))
            }

            Mode3d.MASK_EDITOR -> {
                flows.launchForKey(ViewEvent.EDITOR_MASK, Dispatchers.Default, MaskEditorMaskCollector(controller, this, null))
                flows.launchForKey(ViewEvent.EDITOR_STATE, Dispatchers.Default, MaskEditorStateCollector(controller, this, null))
            }

            Mode3d.VERTICALITY -> {
                subs.subscribe(ViewEvent.VERTICALITY, VerticalityObserver(controller, this))
            }

            Mode3d.WHITEPAGE_EDITOR -> {
                subs.subscribe(ViewEvent.WHITE_PAGE_CLICK, WhitePageClickObserver(controller, this))
                subs.subscribe(ViewEvent.WHITE_PAGE_PATH, WhitePagePathObserver(controller, this))
            }

            // The frozen modes launch no collector; they show the mask of the environment's
            // current base capture, if there is one.
            Mode3d.FREEZE_WHITE_PAGE, Mode3d.FREEZE -> {
                val capture = model.currentState.project.environment().currentBaseCapture()
                if (capture != null) {
                    projectController.showCaptureMask(capture)
                }
            }

            else -> {}
        }

        // When this is false, none of the commands and observers in this block are set up; only
        // render settings, the capture start, the loading-finished observer and the scene-ready
        // calls run.
        if (includeDynamicStates) {
            val cameraMin = Vec3()
            val cameraMax = Vec3()
            val cameraStart = Vec3()
            // The three Vec3 values are created just above, passed to computeLayoutRects and read
            // later by ColorConfigCommand, so this call must come before that command.
            controller.computeLayoutRects(cameraMin, cameraMax, cameraStart)

            // A shared subscription for the flag, rotation, camera animation and color commands
            // that set one; the other commands leave theirs unset.
            val group = BoxGroup(controller, 0)

            val cameraCollision = controller.isPreferenceEnabled(FeatureFlag.ENABLE_CAMERA_COLLISION)
            val disablePoiMobility = controller.isPreferenceEnabled(FeatureFlag.DISABLE_POI_MOBILITY)
            val furnitureAdjustmentVisible = controller.isPreferenceEnabled(FeatureFlag.ENABLE_FURNITURE_ADJUSTMENT)
            val enableSelectionGrid = controller.isPreferenceEnabled(FeatureFlag.ENABLE_SELECTION_GRID)
            val sceneScaleEnabled = controller.isPreferenceEnabled(FeatureFlag.ENABLE_SCENE_SCALE)
            val enableMagnetism = controller.isPreferenceEnabled(FeatureFlag.ENABLE_MAGNETISM)
            val enableAlignmentFromBehind = controller.isPreferenceEnabled(FeatureFlag.ENABLE_ALIGNMENT_FROM_BEHIND)

            val demoRotationDelay = controller.getPreferenceDecimal(NumericParameter.DEMO_ROTATION_DELAY).toFloat()
            // Maps the resource integers to animation modes. ResourceValues.enumValue resolves
            // inn_configurator_camera_animation_mode_value against this map, with FULL passed as
            // the fallback.
            val animationModes = LinkedHashMap<Int, CameraAnimator.AnimationCamMode>()
            animationModes[R.integer.inn_configurator_camera_animation_mode_none] = CameraAnimator.AnimationCamMode.NONE
            animationModes[R.integer.inn_configurator_camera_animation_mode_moderate] = CameraAnimator.AnimationCamMode.MODERATE
            val fullMode = CameraAnimator.AnimationCamMode.FULL
            animationModes[R.integer.inn_configurator_camera_animation_mode_full] = fullMode
            val context = controller.context
            val animationCamMode =
                ResourceValues.enumValue(
                    context,
                    R.integer.inn_configurator_camera_animation_mode_value,
                    animationModes,
                    fullMode,
                ) as CameraAnimator.AnimationCamMode
            // Point2D receives the height fraction first and the width fraction second.
            val background = Point2D(ResourceValues.fraction(context, R.fraction.inn_whitepage_size_height), ResourceValues.fraction(context, R.fraction.inn_whitepage_size_width))
            val cameraFOV = ModelConfiguration.cameraFOV

            val displayMode = ScreenshotDimensionMode.INSTANCE.resolveMode(context, R.integer.inn_dimension_mode).mode!! as DimensionDisplayMode
            // BOX, CITY_FURNITURE and PRETTY_LINES each map to a TextStyle; any other display mode
            // throws NoWhenBranchMatchedException.
            val dimensionStyle =
                when (displayMode) {
                    DimensionDisplayMode.BOX -> TextStyle.DEFAULT_STYLE
                    DimensionDisplayMode.CITY_FURNITURE -> TextStyle.MONTSERRAT_STYLE
                    DimensionDisplayMode.PRETTY_LINES -> TextStyle.DARK_STYLE
                    else -> throw NoWhenBranchMatchedException()
                }

            //Duration of one turn
            val rotationTime = controller.getPreferenceDecimal(NumericParameter.DEMO_ROTATION_TIME_1_TURN).toFloat()

            FlagCommand(11).apply {
                enabled = cameraCollision
            }.enqueue()

            FlagCommand(1).apply {
                enabled = disablePoiMobility
                errorHandler = null
                subscription = group
            }.enqueue()

            FlagCommand(3).apply {
                enabled = furnitureAdjustmentVisible
                errorHandler = null
                subscription = group
            }.enqueue()

            FlagCommand(4).apply {
                enabled = enableSelectionGrid
            }.enqueue()

            FlagCommand(2).apply {
                enabled = sceneScaleEnabled
                errorHandler = null
                subscription = group
            }.enqueue()

            FlagCommand(6).apply {
                enabled = enableMagnetism
                errorHandler = null
                subscription = group
            }.enqueue()

            FlagCommand(0).apply {
                enabled = enableAlignmentFromBehind
                errorHandler = null
                subscription = group
            }.enqueue()

            // For example, a configured turn of 1.0 gives 3.0, while 8.0 stays 8.0.
            RotationCommand().apply {
                delay = demoRotationDelay
                // Turn durations up to one second fall back to three seconds
                turnDuration = if (rotationTime > 1.0f) rotationTime else 3.0f
                errorHandler = null
                subscription = group
            }.enqueue()

            CameraAnimModeCommand().apply {
                mode = animationCamMode
                errorHandler = null
                subscription = group
            }.enqueue()

            MaskCommand(4).apply {
                payload = background
            }.enqueue()

            // cameraMax goes to fromColor, cameraMin goes to toColor and cameraStart goes to
            // viewSettings.
            ColorConfigCommand(1).apply {
                fromColor = cameraMax
                toColor = cameraMin
                viewSettings = cameraStart
                errorHandler = null
                subscription = group
            }.enqueue()

            FovFactorCommand().apply {
                fovFactor = cameraFOV.toInt()
            }.enqueue()

            MaskCommand(2, 0).apply {
                payload = dimensionStyle
            }.enqueue()

            // The main and secondary selection effect scales go to SELECTION_GROUP_1 and
            // SELECTION_GROUP_2; applyRenderSettings sets the matching selection colors for the
            // same two groups.
            val mainScale = controller.getPreferenceDecimal(NumericParameter.CONFIGURATOR_SELECTION_MAIN_EFFECT_SCALE).toFloat()
            SelectionScaleCommand().apply {
                scale = mainScale
                selectionView = SelectionGroup.SELECTION_GROUP_1
            }.enqueue()

            val secondaryScale = controller.getPreferenceDecimal(NumericParameter.CONFIGURATOR_SELECTION_SECONDARY_EFFECT_SCALE).toFloat()
            SelectionScaleCommand().apply {
                scale = secondaryScale
                selectionView = SelectionGroup.SELECTION_GROUP_2
            }.enqueue()

            val floorHeight = controller.getPreferenceDecimal(NumericParameter.CAMERA_FLOOR_HEIGHT).toFloat()
            FloatSettingCommand(0).apply {
                value = floorHeight
            }.enqueue()

            // Each POI group gets its back color and then its front color from preferences, in
            // that argument order.
            ModelCommands.enqueueMove(
                PoiGroup.ADD,
                controller.getPreferenceColor(PoiType.POIC_ADD_BACK),
                controller.getPreferenceColor(PoiType.POIC_ADD_FRONT),
            )

            ModelCommands.enqueueMove(
                PoiGroup.ADD_MODULAR,
                controller.getPreferenceColor(PoiType.POIC_MODULAR_ADD_BACK),
                controller.getPreferenceColor(PoiType.POIC_MODULAR_ADD_FRONT),
            )

            ModelCommands.enqueueMove(
                PoiGroup.SHADE,
                controller.getPreferenceColor(PoiType.POIC_SHADE_BACK),
                controller.getPreferenceColor(PoiType.POIC_SHADE_FRONT),
            )

            ModelCommands.enqueueMove(
                PoiGroup.ACCESSORY_CONFIG,
                controller.getPreferenceColor(PoiType.POIC_CONFIG_BACK),
                controller.getPreferenceColor(PoiType.POIC_CONFIG_FRONT),
            )

            ModelCommands.enqueueMove(
                PoiGroup.SELECTED,
                controller.getPreferenceColor(PoiType.POIC_SELECT_BACK),
                controller.getPreferenceColor(PoiType.POIC_SELECT_FRONT),
            )

            ModelCommands.enqueueMove(
                PoiGroup.SELECTED_MODULAR,
                controller.getPreferenceColor(PoiType.POIC_MODULAR_SELECT_BACK),
                controller.getPreferenceColor(PoiType.POIC_MODULAR_SELECT_FRONT),
            )

            // The flag follows the toolbox's auto-apply mode as read at this point of the scene
            // start.
            val autoApplies = toolbox.autoApplyMode.autoApplies(false)
            FlagCommand(10).apply {
                enabled = autoApplies
            }.enqueue()

            // Screenshot-generator builds clear to transparent or white, and set both the
            // command's color and its target to the same four components.
            if (ModelConfiguration.isScreenshotGenerator) {
                val backgroundColor =
                    if (ModelConfiguration.isScreenshotGeneratorTransparent) {
                        Colors.TRANSPARENT
                    } else {
                        Colors.WHITE
                    }
                ColorCommand(0).apply {
                    color.set(backgroundColor.r, backgroundColor.g, backgroundColor.b, backgroundColor.a)
                    (target as Color4).set(backgroundColor.r, backgroundColor.g, backgroundColor.b, backgroundColor.a)
                }.enqueue()

                FlagCommand(12, 0).apply {
                    enabled = true
                }.enqueue()
            }

            val pointCloudPoi = controller.getPreferenceColor(PoiType.POINT_CLOUD)
            // The point size is 4 dip scaled by AdapterHelpers and truncated to an Int. The
            // point-cloud preference color is copied into a new Color4 for the command.
            val pointSize = AdapterHelpers.scaledSize(context, TypedValue.COMPLEX_UNIT_DIP, 4f).toInt()
            val pointColor = Color4(pointCloudPoi.r, pointCloudPoi.g, pointCloudPoi.b, pointCloudPoi.a)
            PointCloudCommand(0).apply {
                target = pointColor
                modeIndex = pointSize
            }.enqueue()

            // replace is used for the exceptions, selection, accessory selection and POI status
            // observers, and subscribe for the others. CLICK and POIC are coroutine collectors on
            // the main dispatcher, launched through the edges.
            subs.replace(ViewEvent.EXCEPTIONS, ExceptionsObserver(controller))
            flows.launchForKey(ViewEvent.CLICK, Dispatchers.Main, ClickCollector(this, null))
            subs.replace(ViewEvent.SELECTION, SelectionObserver(controller, this))
            subs.replace(ViewEvent.ACCESSORY_SELECTION, AccessorySelectionObserver(controller, this))
            subs.subscribe(ViewEvent.VIEW_FINDER, ViewFinderObserver(controller, this))
            subs.subscribe(ViewEvent.SCREENSHOT_RESULT, ScreenshotResultObserver(this))
            subs.subscribe(ViewEvent.SCREENSHOT_STATE, ScreenshotStateObserver(this))
            subs.subscribe(ViewEvent.TRANSFORMATIONS, TransformationsObserver(controller, this))
            flows.launchForKey(ViewEvent.POIC, Dispatchers.Main, PoicCollector(controller, this, null))
            subs.subscribe(ViewEvent.POII, PoiiObserver(controller, this))
            subs.replace(ViewEvent.POIC_STATUS, PoicStatusObserver(controller, this))
            subs.replace(ViewEvent.POII_STATUS, PoiiStatusObserver(controller, this))
        }

        // Render settings are applied on every scene start, including when the dynamic states are
        // skipped.
        applyRenderSettings()

        // The capture start is posted after the render settings have been queued.
        sceneController.post(CaptureStartHandler(sceneController))

        subs.subscribe(ViewEvent.LOADING_FINISHED_FOR_3D, LoadingFinishedObserver(this))

        // Scene-ready listeners run last, after every command above has been queued.
        for (listener in listenerRegistry.sceneReadyListeners) {
            listener.onSceneReady()
        }
    }

    /**
     * Reports a user error with the localized deleted-project text that is not sent remotely, and
     * clears the current project's ids from the model. When the environment was a user capture,
     * its type becomes NONE and the mode changes to AR if AR is available, or VIEWER otherwise.
     */
    fun onProjectDeleted(cause: Throwable) {
        val reporter = ServiceLocator.getAppImplementation()
        val error = ErrorReport2.userError(IllegalStateException("Project was deleted !", cause)).error
        error.sendRemotely = false
        error.message = Model.instance().text(Strings.ERROR_PROJECT_DELETED)
        reporter.report(error)
        model.clearProjectIds(model.currentState.project.id())
        val state = model.currentState
        if (state.project.environment().type() == EnvironmentType.USER_CAPTURE) {
            state.project.environment().setType(EnvironmentType.NONE)
            changeMode(if (ModelConfiguration.isARAvailable) Mode3d.AR else Mode3d.VIEWER)
        }
    }

    /**
     * The action carries no part item and an empty parts list, and is neither assigned nor
     * default. accessory may be null only when no accessory listener is registered; otherwise the
     * !! throws NullPointerException.
     */
    fun removeAccessory(
        instanceId: Long,
        accessory: Accessory?,
    ) {
        val action = RemoveCartPart(this, instanceId)
        action.part = accessory
        action.partItem = null
        action.parts = emptyList<Any>()
        action.isAssigned = false
        action.isDefault = false
        // Listeners hear of the removal before the UnloadAction is posted, so they are notified
        // ahead of the project change.
        for (listener in listenerRegistry.accessoryListeners) {
            listener.onAccessoryRemoved(instanceId, accessory!!)
        }
        projectController.post(AccessoryRemoval(projectController, action, false))
    }

    /**
     * The action is wrapped in a Completable subscribed on the Android main thread, and its
     * disposable is stored under UI_THREAD. The action is scheduled on the main looper, so it runs
     * later rather than inline, even when this is called from the main thread.
     */
    fun runOnUiThread(action: () -> Unit) {
        (source as Subscriptions).subscribe(
            ViewEvent.UI_THREAD,
            Completable.fromAction { action() }
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(),
        )
    }

    /**
     * Same pattern as applyContrast, with SATURATION_VALUE queued as FloatSettingCommand(3).
     */
    fun applySaturation() {
        val appController = ServiceLocator.getAppImplementation() as AndroidAppController
        val saturation = Preferences.getFloat(appController.context, "SATURATION_VALUE")
        FloatSettingCommand(3).apply {
            value = saturation
        }.enqueue()
    }

    /** Whether the presenter has been started (its scene set up). */
    val isInitialized: Boolean
        get() = started

    /** The screens' name for [onInput]. */
    fun handleInput(input: AnalyticsEvent) = onInput(input)

    /**
     * Another name for onInput, like handleInput.
     */
    fun trackEvent(input: AnalyticsEvent) = onInput(input)

    /**
     * Dispatch is by ordinal, so reordering the AnalyticsEvent constants changes which branch
     * runs. Branches that end in return consume the input. The branches for ordinals 32, 33, 34,
     * 38, 39, 40, 43, 46 to 54, 89 and 90 have no return, so those inputs, like unmatched
     * ordinals, also reach every input listener afterwards.
     */
    override fun onInput(input: AnalyticsEvent) {
        // Inputs are dispatched by their position in the enum
        when (input.ordinal) {
            0 -> {
                toolbox.toggleToolbox(ViewEventToolbox.CATALOG)
                return
            }

            2 -> {
                // Only the enabled flag flips here; the refresh runs when the toolbox state
                // reports enabled afterwards.
                toolbox.enabled = !toolbox.enabled
                if (toolbox.toolboxState.isEnabled) {
                    toolbox.refresh()
                }
                return
            }

            3 -> {
                // Bookmarks toggle on the furniture of the last configuration: an id already
                // stored is removed, otherwise it is added, and both calls use the
                // bookmarks_change key. Without a last configuration nothing happens.
                val last = model.currentState.project.lastConfiguration()
                if (last != null) {
                    val id = last.furniture().id()
                    if (BookmarkStore.instance().contains(id)) {
                        (source as Subscriptions).subscribe(
                            "bookmarks_change",
                            BookmarkUseCases.removeBookmarks(listOf(id)).subscribe(),
                        )
                    } else {
                        (source as Subscriptions).subscribe(
                            "bookmarks_change",
                            BookmarkUseCases.addBookmarks(listOf(id)).subscribe(),
                        )
                    }
                }
                return
            }

            4 -> {
                // Without a cart, the toolbox switches to NO_TOOLBOX instead of toggling the recap
                // cart.
                if (UserSession.current().hasCart()) {
                    toolbox.toggleToolbox(ViewEventToolbox.RECAP_CART)
                } else {
                    toolbox.switchToolbox(ViewEventToolbox.NO_TOOLBOX)
                }
                return
            }

            6 -> {
                toolbox.post(CollapseToolbox(toolbox))
                return
            }

            7 -> {
                toolbox.post(ExpandToolbox(toolbox))
                return
            }

            8 -> {
                toolbox.toggleToolbox(ViewEventToolbox.DATASHEET)
                return
            }

            9 -> {
                // With the flag on, each recap sender gets the current state, and then
                // DIRECT_SEND_BUTTON_MAIN is fed back into onInput. With the flag off nothing
                // happens. Either way the original input is consumed.
                if (ModelConfiguration.isDirectSendWithoutRecapEnabled) {
                    val source = AnalyticsEvent.DIRECT_SEND_BUTTON_MAIN
                    val stateToSend = model.currentState
                    for (sender in listenerRegistry.recapSenders) {
                        sender.sendRecap(stateToSend, source)
                    }
                    onInput(source)
                }
                return
            }

            12 -> {
                // Opening the mask editor needs a base capture that has a photo. The mode changes
                // before the MaskLoadCommand is queued with the photo and the mask string. A
                // capture without a photo reports an internal error, and no capture does nothing.
                val baseCapture = model.currentState.project.environment().currentBaseCapture()
                if (baseCapture != null) {
                    val photo = baseCapture.photoToDisplay()
                    if (photo != null) {
                        changeMode(Mode3d.MASK_EDITOR)
                        val maskAsString = baseCapture.mask().maskAsString
                        MaskLoadCommand(0).apply {
                            sourceName = photo
                            targetName = maskAsString
                            errorHandler = null
                            subscription = null
                        }.enqueue()
                    } else {
                        ServiceLocator.getAppImplementation().report(
                            ErrorReport2.internalError(NullPointerException("Capture photo is null")).error,
                        )
                    }
                }
                return
            }

            13 -> {
                EditorCommand(6).apply {
                    errorHandler = null
                    subscription = null
                }.enqueue()
                return
            }

            15 -> {
                EditorCommand(8).apply {
                    errorHandler = null
                    subscription = null
                }.enqueue()
                return
            }

            16 -> {
                EditorCommand(9).apply {
                    errorHandler = null
                    subscription = null
                }.enqueue()
                return
            }

            14 -> {
                sceneController.post(SaveCaptureOp)
                return
            }

            17 -> {
                // The last configuration is copied and its state cleared, then added through
                // addConfigurations, so the configuration limit applies to the duplicate.
                val copy = model.currentState.project.lastConfiguration()?.copy()
                if (copy != null) {
                    copy.clearState()
                    addConfigurations(listOf(copy))
                }
                return
            }

            18, 19 -> {
                // Both ordinals post EmptyClick; byUser is true only for EMPTY_CLICK_BY_USER.
                val byUser = input == AnalyticsEvent.EMPTY_CLICK_BY_USER
                toolbox.post(EmptyClick(toolbox, byUser))
                return
            }

            in 21..25 -> {
                // Every ordinal from 21 to 25 is forwarded, together with the input, to the mask
                // editor's queue.
                val maskEditor = sceneController.maskEditor
                maskEditor.post(MaskEditorInput(input, maskEditor))
                return
            }

            26, 27, 28 -> {
                val lineEditor = sceneController.lineEditor
                // Only LINE_EDITOR_BEGIN, LINE_EDITOR_CLEAR and LINE_EDITOR_VALIDATE_RESULT act;
                // any other event with these ordinals is consumed without effect.
                when (input) {
                    AnalyticsEvent.LINE_EDITOR_BEGIN -> lineEditor.post(LineEditorEntryAction)
                    AnalyticsEvent.LINE_EDITOR_CLEAR ->
                        EditorCommand(10).apply {
                            errorHandler = null
                            subscription = null
                        }.enqueue()

                    AnalyticsEvent.LINE_EDITOR_VALIDATE_RESULT ->
                        EditorCommand(11).apply {
                            errorHandler = null
                            subscription = null
                        }.enqueue()

                    else -> {}
                }
                return
            }

            // Next and previous configuration both need navigation enabled and a last
            // configuration. They share SubscriptionKey.NEXT_PREVIOUS_CONFIGURATION and differ
            // only in the observer and in CommandCallback(1) versus CommandCallback(2).
            32 -> if (ModelConfiguration.isConfiguratorNavigationEnabled) {
                val last = model.currentState.project.lastConfiguration()
                if (last != null) {
                    val subs = source as Subscriptions
                    val furniture = last.furniture()
                    val callback = CommandCallback(1)
                    subs.subscribe(SubscriptionKey.NEXT_PREVIOUS_CONFIGURATION, NextConfigurationObserver(subs, furniture, callback))
                }
            }

            // The input itself is passed along with the screenshot request; this branch does not
            // return, so input listeners also see it.
            33 -> inputRouter.requestScreenshot(ScreenshotKind.SCREENSHOT, input, null, null)

            34 -> if (ModelConfiguration.isConfiguratorNavigationEnabled) {
                val last = model.currentState.project.lastConfiguration()
                if (last != null) {
                    val subs = source as Subscriptions
                    val furniture = last.furniture()
                    val callback = CommandCallback(2)
                    subs.subscribe(SubscriptionKey.NEXT_PREVIOUS_CONFIGURATION, PreviousConfigurationObserver(subs, furniture, callback))
                }
            }

            38, 39 -> {
                // Saving needs a logged-in user and a project saved for that user, and close is
                // true only for PROJECT_SAVE_AND_CLOSE. The SaveProjectObserver is registered with
                // replace on the repository's subscriptions, with a new Project and the
                // ProjectSavedCallback. A project for which isSaved() is false is not submitted.
                if (UserSession.current().isLoggedIn() && model.currentState.project.isSavedForUser()) {
                    val repository = ServiceLocator.getSessionStore() as ProjectsPresenter
                    val toSave = model.currentState.project
                    val close = input == AnalyticsEvent.PROJECT_SAVE_AND_CLOSE
                    val onSaved = ProjectSavedCallback(this)
                    if (toSave.isSaved()) {
                        val project = Project()
                        (repository.source as Subscriptions).replace(
                            ProjectEvent.SAVE_PROJECT,
                            SaveProjectObserver(toSave, onSaved, project, repository, close),
                        )
                    }
                }
            }

            // animate is true, so requestClose skips its save prompts.
            40 -> requestClose(true)

            41 -> {
                toolbox.toggleToolbox(ViewEventToolbox.RECAP)
                return
            }

            // Without the price details popup flag, the input is redispatched as
            // PROJECT_TOP_LABEL; either way the original input then reaches the input listeners.
            43 -> if (ModelConfiguration.isConfiguratorPriceDetailsPopupEnabled) {
                val type = LoadingScreenState.PRICE_DETAILS
                dialogController.requestDialog(type, null)
                dialogController.showDialog(type)
            } else {
                onInput(AnalyticsEvent.PROJECT_TOP_LABEL)
            }

            42 -> {
                toolbox.post(ShowProjectLabel(toolbox))
                return
            }

            44 -> {
                toolbox.post(ShowPriceDetails(toolbox))
                return
            }

            45 -> {
                toolbox.setVisible(!toolbox.visible)
                return
            }

            35 -> {
                // The price display is toggled on the model for the current catalog before the
                // toolbox refresh is queued.
                Model.instance().togglePriceDisplay(model.currentState.getCatalog())
                val refresh = PriceToggleRefresh(toolbox)
                toolbox.post(ToolboxStateChange(toolbox, refresh))
                return
            }

            // Ordinal 101 is consumed without any action and is not forwarded to listeners.
            101 -> return

            36 -> {
                // In a camera mode with user captures enabled, this input starts a capture and is
                // ignored while one is running. Otherwise a logged-in user gets simplified project
                // creation or the recap toolbox, and anyone else gets nothing.
                if (model.mode.useCamera() && UserSession.current().options().enableUserCaptures) {
                    if (sceneController.isCapturing) {
                        return
                    }
                    sceneController.post(CaptureOp(sceneController))
                    return
                }
                if (UserSession.current().isLoggedIn()) {
                    if (ModelConfiguration.isProjectSimplifiedCreationEnabled) {
                        toolbox.post(ToolboxStateChange(toolbox, SimplifiedProjectCreation))
                    } else {
                        toolbox.switchToolbox(ViewEventToolbox.RECAP)
                    }
                }
                return
            }

            in 46..54, 89, 90 -> {
                // Rating inputs act only while feedback is pending, according to its kind. An
                // input not listed for that kind throws IllegalArgumentException. With nothing
                // pending the branch does nothing, and the listeners are still told.
                when (RatingManager.pendingFeedback.value) {
                    FeedbackKind.APP_RATING -> when (input) {
                        // Accepting the rating tracks RATING_GOOD, dismisses the dialog, postpones
                        // the next request by 6 days and opens the store page when an activity is
                        // current.
                        AnalyticsEvent.RATING_ACTION_ACCEPT -> {
                            Analytics.track(EventAction.RATING_GOOD, null)
                            dialogController.dismiss(LoadingScreenState.RATING)
                            RatingManager.postpone(dayCount = 6)
                            val activity = Settings.getCurrentActivity()
                            if (activity != null) {
                                DeviceUtils.openStorePage(activity)
                            }
                        }

                        AnalyticsEvent.RATING_TEST_ACCEPT -> {}

                        // Only registers the decline; the dialog stays open and nothing closes.
                        AnalyticsEvent.RATING_TEST_DECLINE -> RatingScheduler.registerDecline()

                        AnalyticsEvent.RATING_UNHAPPY_ACCEPT -> {
                            RatingManager.update(FeedbackTransition(2))
                            dialogController.dismiss(LoadingScreenState.RATING)
                            // requestClose(true, true) skips both the save prompts and the
                            // feedback check, so the feedback just answered does not hold back the
                            // close.
                            ServiceLocator.getPrimaryModel().requestClose(true, true)
                        }

                        AnalyticsEvent.RATING_UNHAPPY_DECLINE, AnalyticsEvent.RATING_UNHAPPY_LATER -> {
                            Analytics.track(EventAction.RATING_BAD, null)
                            RatingScheduler.registerDecline()
                            dialogController.dismiss(LoadingScreenState.RATING)
                            ServiceLocator.getPrimaryModel().requestClose(true, true)
                        }

                        AnalyticsEvent.RATING_TEST_LATER -> {
                            RatingManager.postpone(dayCount = 1)
                            dialogController.dismiss(LoadingScreenState.RATING)
                            ServiceLocator.getPrimaryModel().requestClose(true, true)
                        }

                        // Declining or postponing the positive rating still tracks RATING_GOOD,
                        // and it postpones by one day instead of registering a decline.
                        AnalyticsEvent.RATING_ACTION_LATER, AnalyticsEvent.RATING_ACTION_DECLINE -> {
                            Analytics.track(EventAction.RATING_GOOD, null)
                            RatingManager.postpone(dayCount = 1)
                            dialogController.dismiss(LoadingScreenState.RATING)
                            ServiceLocator.getPrimaryModel().requestClose(true, true)
                        }

                        else -> throw IllegalArgumentException("Unsupported input $input")
                    }

                    FeedbackKind.STORE_FEEDBACK -> when (input) {
                        AnalyticsEvent.STORE_FEEDBACK_DECLINE, AnalyticsEvent.STORE_FEEDBACK_FINISH -> {
                            if (input == AnalyticsEvent.STORE_FEEDBACK_DECLINE) {
                                val counters = UserSession.counters()
                                val key = CounterKey.STORE_FEEDBACK_DECLINE_COUNT
                                // The decline counter is read and written back one higher, e.g. 2
                                // becomes 3; finishing the feedback leaves it unchanged.
                                counters.set(key, counters.get(key) + 1)
                                Analytics.track(EventAction.STORE_FEEDBACK_DECLINED, null)
                            }
                            dialogController.dismiss(LoadingScreenState.RATING)
                            ServiceLocator.getPrimaryModel().requestClose(true, true)
                        }

                        else -> throw IllegalArgumentException("Unsupported input $input")
                    }

                    null -> {}
                }
            }

            55 -> {
                toolbox.toggleToolbox(ViewEventToolbox.RECAP)
                return
            }

            56 -> {
                // With a selection, prepareRemoval is given the copy and the instance ids of the
                // selected configurations, and then the copy is loaded; with nothing selected
                // nothing happens.
                val configurations = model.currentState.getSelectedConfigurations()
                if (configurations.isNotEmpty()) {
                    val state = model.currentState
                    val newState = state.copy()
                    state.prepareRemoval(newState, configurations.map { it.instanceId() })
                    projectController.requestLoad(newState)
                }
                return
            }

            57 -> {
                toolbox.toggleToolbox(ViewEventToolbox.CATALOG_REPLACE)
                return
            }

            58 -> {
                val mode = model.mode
                // In VERTICALITY mode the verticality reset runs instead of the camera reset and
                // FlagCommand(9).
                if (mode == Mode3d.VERTICALITY) {
                    sceneController.post(ResetVerticality)
                } else {
                    if (mode.useCamera()) {
                        resetCamera()
                    }
                    FlagCommand(9).apply {
                        enabled = true
                        errorHandler = null
                        subscription = null
                    }.enqueue()
                }
                return
            }

            59 -> {
                toolbox.toggleToolbox(ViewEventToolbox.SETTINGS)
                return
            }

            60 -> {
                toolbox.toggleToolbox(ViewEventToolbox.SCREENSHOTATOR_TOOLS)
                return
            }

            in 61..88 -> {
                // Every ordinal from 61 to 88 goes to the script runner.
                scriptRunner.handleInput(input)
                return
            }

            92 -> {
                // FREEZE goes to AR when AR is available, or else to VIEWER. VIEWER goes to AR
                // only when AR is available. Every other mode, AR included, goes to VIEWER.
                when (model.mode) {
                    Mode3d.FREEZE -> {
                        if (ModelConfiguration.isARAvailable) {
                            changeMode(Mode3d.AR)
                        } else {
                            changeMode(Mode3d.VIEWER)
                        }
                    }

                    Mode3d.VIEWER -> if (ModelConfiguration.isARAvailable) {
                        changeMode(Mode3d.AR)
                    }

                    else -> changeMode(Mode3d.VIEWER)
                }
                return
            }

            91 -> {
                // Works as a toggle. An open configuration toolbox closes; otherwise the theme
                // menu opens for the primary model's target configurations, with the first
                // instance id as the main target.
                if (toolbox.currentToolbox == ViewEventToolbox.CONFIGURATION) {
                    toolbox.switchToolbox(ViewEventToolbox.NO_TOOLBOX)
                } else {
                    val configurations = ServiceLocator.getPrimaryModel().model.currentState.getTargetConfigurations(true, true)
                    if (configurations.isNotEmpty()) {
                        val instanceIds = configurations.map { it.instanceId() }
                        if (instanceIds.isEmpty()) {
                            throw IllegalArgumentException("Cannot open theme config for 0 configurations")
                        }
                        val request = ToolboxRequest(ToolboxTarget.TARGET_THEMES, instanceIds.first(), instanceIds, false)
                        toolbox.showConfigurationMenu(request, false)
                    }
                }
                return
            }

            93 -> {
                // Verticality can be entered only from FREEZE.
                if (model.mode == Mode3d.FREEZE) {
                    changeMode(Mode3d.VERTICALITY)
                }
                return
            }

            94 -> {
                sceneController.post(SaveCaptureRetryOp)
                return
            }

            95 -> {
                toolbox.toggleToolbox(ViewEventToolbox.VIDEOS)
                return
            }

            96 -> {
                toolbox.post(ToolboxStateChange(toolbox, OpenToolboxAction))
                return
            }

            97 -> {
                // A furniture URL that cannot be opened reports a user error that is not sent
                // remotely, including when no activity is current; a missing URL does nothing.
                val url = model.currentState.project.lastConfiguration()?.furniture()?.url()
                if (url != null) {
                    if (Settings.getCurrentActivity()?.openUrl(url) != true) {
                        val error = ErrorReport2.userError(IllegalArgumentException("This furniture does not have a web link")).error
                        error.sendRemotely = false
                        error.message = Model.instance().text(Strings.ERROR_WEB_LINK_MISSING)
                        ServiceLocator.getAppImplementation().report(error)
                    }
                }
                return
            }

            else -> {}
        }
        // Listeners run after the branch's own work, so they see whatever state that work
        // produced.
        for (listener in listenerRegistry.inputListeners) {
            listener.onEvent(input)
        }
    }

    /**
     * Returns false and does nothing when the model is already in mode3d. Otherwise it posts
     * ModeChange, disables navigation on every host when entering WHITEPAGE_CAMERA and re-enables
     * it when leaving it, and posts ScreenRefresh. model.mode is set only at the end, because the
     * leaving check reads the old mode.
     */
    fun changeMode(mode3d: Mode3d): Boolean {
        if (model.mode != mode3d) {
            projectController.post(ModeChange(projectController, mode3d))
            val whitePageCamera = Mode3d.WHITEPAGE_CAMERA
            if (mode3d == whitePageCamera) {
                // Every navigation host is cast to VisualizationMainFragment, so a host of another
                // type throws ClassCastException here.
                for (host in listenerRegistry.navigationHosts) {
                    (host as VisualizationMainFragment).runChildOperation(operation = DisableNavigation)
                }
            } else if (model.mode == whitePageCamera) {
                for (host in listenerRegistry.navigationHosts) {
                    (host as VisualizationMainFragment).runChildOperation(operation = EnableNavigation)
                }
            }
            configurationController.post(ScreenRefresh)
            model.mode = mode3d
            return true
        }
        return false
    }

    /**
     * Replaces the whole project: a copy of the current state is reset with false, the given
     * project is copied into it, and the load is typed CLEAN_LOAD_PROJECT_WITH_TRANSFORMATIONS. No
     * configuration limit is checked here.
     */
    fun loadProject(project: Project) {
        val state = model.currentState
        val newState = state.copy()
        newState.reset(false)
        project.copyIn(newState.project)
        newState.state = LoadType.CLEAN_LOAD_PROJECT_WITH_TRANSFORMATIONS
        projectController.requestLoad(newState)
    }

    /**
     * Clean states go straight to requestLoad. Other states are checked against
     * CONFIGURATION_MAX_COUNT using the existing count, plus the state's basic configurations if
     * the state is additive, minus its removed configurations if it is negative. With 4 existing,
     * 2 added, 1 removed and a limit of 5, 4 + 2 − 1 = 5 passes.
     */
    fun loadState(state: ConfigurationSelection) {
        val clean = state.state.isClean
        if (!clean) {
            val existingCount = model.currentState.project.basicConfigurations().size
            val project = state.project
            val addedCount = if (state.state.isAdditive) project.basicConfigurations().size else 0
            val toRemove = state.removedConfigurations
            val total = existingCount + addedCount - (if (state.state.isNegative) toRemove.size else 0)
            val appController = ServiceLocator.getAppImplementation() as AndroidAppController
            if (total > Preferences.getInt(appController.context, "CONFIGURATION_MAX_COUNT")) {
                val type = LoadingScreenState.MAXIMUM_CONFIG_REACHED
                dialogController.requestDialog(type, null)
                dialogController.showDialog(type)
            } else {
                val current = model.currentState
                if (state.state.isClean) {
                    throw IllegalArgumentException("Do not use startLoadFrom with a clean load state !")
                }
                // Like addConfigurations, the copy is reset with true, and it keeps the incoming
                // state's load type further down.
                val newState = current.copy()
                newState.reset(true)
                val toAdd = ArrayList<Configuration>()
                val removed = ArrayList<Configuration>()
                if (state.state.isAdditive) {
                    // Additions use allConfigurations, while the limit above counted only basic
                    // configurations.
                    toAdd.addAll(project.allConfigurations())
                    current.project.prepareConfigurationsToAdd(toAdd)
                }
                if (state.state.isNegative) {
                    // Every configuration to remove must exist in the current state; otherwise
                    // IllegalStateException is thrown before anything is loaded. Copies of them
                    // are recorded as removed.
                    for (configuration in toRemove) {
                        if (current.getConfiguration(configuration.instanceId()) == null) {
                            throw IllegalStateException("The configuration to remove is not in the current project")
                        }
                        removed.add(configuration.copy())
                    }
                }
                val newProject = newState.project
                newProject.addConfigurations(toAdd)
                newState.removedConfigurations.addAll(removed)
                // The incoming state's environment is copied into the new project's environment.
                project.environment().copyIn(newProject.environment())
                newState.valid = false
                newState.state = state.state
                projectController.requestLoad(newState)
            }
        } else {
            projectController.requestLoad(state)
        }
    }

    /** The presenter is a graph's root: its value is its subscriptions, as a Node's is its source. */
    override fun getValue(): Any = source

    /**
     * Starts the presenter: its parts work on it again (release() lets them go), and the transition
     * queued before the start is replayed.
     */
    fun start() {
        // Owners are set before visited becomes true and before the mode defaults run, so the work
        // started by setModeWithDefaults or by the replayed transition already has its owners in
        // place.
        sceneController.owner = this
        sceneController.maskEditor.owner = this
        sceneController.lineEditor.owner = this
        dialogController.owner = this
        projectController.owner = this
        configurationController.owner = this
        partChooserPresenter.owner = this
        partChooserPresenter.listener.owner = this
        inputRouter.owner = this
        scriptRunner.owner = this
        toolbox.owner = this
        // release() shuts the toolbox's animation executor down; each start supplies a new one.
        toolbox.animationExecutor = java.util.concurrent.Executors.newSingleThreadScheduledExecutor()
        // visited marks the presenter as started; queueTransition and requestClose both read it.
        visited = true
        // The model starts in the queued transition's mode (VIEWER without one).
        ModeDefaults.setModeWithDefaults(this, null, 1, null)
        // The transition is cleared before it is replayed; since visited is now true,
        // queueTransition subscribes a LoadPhase instead of storing it again.
        val transition = pendingTransition ?: return
        pendingTransition = null
        queueTransition(transition.first, transition.second, transition.third)
    }

    /**
     * Reverses start. It cancels dispatched tasks and detaches owners, then empties the listener
     * lists, the dialog bookkeeping, the project load status and the model state. Last, it
     * disposes every keyed subscription and cancels every flow job.
     */
    fun release() {
        // Not started any more: the next load starts the configurator again (ConfiguratorLoader).
        visited = false
        // Pending dispatcher tasks are cancelled before any owner is cleared.
        dispatcher.cancelAll()
        val maskEditor = sceneController.maskEditor
        maskEditor.reset()
        maskEditor.owner = null
        sceneController.lineEditor.owner = null
        sceneController.owner = null
        listenerRegistry.remove(null)
        accessoryTracker.listeners.clear()
        dialogController.activeDialogs.clear()
        dialogController.dialogCounts.clear()
        // Dialog flags go back to their starting values: AR help available and not ready.
        dialogController.arHelpAvailable = true
        dialogController.ready = false
        dialogController.owner = null
        projectController.resetAll()
        // The project controller returns to NOT_LOADED and ABSENT, with a load depth of 0.
        projectController.modelState = LoadStatus.NOT_LOADED
        projectController.state = ConfigurationPresence.ABSENT
        projectController.loadDepth = 0
        projectController.owner = null
        // configurationController is used here through its OperationQueue type, and ScreenReset is
        // posted to it after its owner is cleared.
        val screenState: OperationQueue = configurationController
        screenState.owner = null
        val reset = ScreenReset
        screenState.post(reset)
        partChooserPresenter.owner = null
        partChooserPresenter.listener.owner = null
        inputRouter.owner = null
        scriptRunner.owner = null
        val executor = toolbox.animationExecutor
        if (executor != null) {
            executor.shutdown()
            toolbox.animationExecutor = null
        }
        toolbox.post(ToolboxCleared)
        toolbox.pendingToolbox = null
        toolbox.owner = null
        screenState.owner = null
        screenState.post(reset)
        // Both states are reset in place rather than replaced, since model itself is a val that
        // outlives release.
        model.currentState.reset(false)
        model.spareState.reset(false)
        model.userContextState = ExperienceState.IDLE
        model.userTutorialState = DisplayState.HIDDEN
        model.searchState = TrackingState.SEARCHING
        model.step = 1
        model.pendingEditorState.clear()
        model.partEvents.clear()
        model.pendingAccessory = null
        model.captureStale = false
        model.editingState = LoadType.IDLE
        model.shadeSearches.clear()
        model.elementActions.clear()
        model.pendingMoves.clear()
        model.pendingActions.clear()
        model.displayedConfigurationIds.clear()
        model.distanceState = app.tracking.DistanceState.DISTANCE_NOT_ENOUGH
        model.orientationState = app.tracking.OrientationState.ORIENTATION_NOT_ENOUGH
        (source as Subscriptions).disposeAll()
        (edges as FlowSubscriptions).cancelAllJobs()
    }

    /**
     * Pushes the user-adjustable render settings to the engine as queued commands. It returns
     * before any command when Gdx.graphics is null, but only after the engine has been resolved.
     * startScene calls it on every scene start.
     */
    fun applyRenderSettings() {
        // Resolving the engine also initializes it
        val renderEngine = RenderEngines.engine.value
        if (Gdx.graphics == null) {
            return
        }

        applyContrast()
        applyLuminosity()
        applySaturation()

        val appController = ServiceLocator.getAppImplementation() as AndroidAppController
        // Stored indexes outside the enum fall back: a RENDERER_QUALITY at or beyond the number of
        // ShaderQuality values gives HIGH, and the camera sensibility falls back to MEDIUM in the
        // same way.
        val qualityIndex = Preferences.getInt(appController.context, "RENDERER_QUALITY")
        val shaderQuality =
            if (ShaderQuality.values().size <= qualityIndex) ShaderQuality.HIGH else ShaderQuality.values()[qualityIndex]
        MaskCommand(5, 0).apply {
            errorHandler = null
            subscription = null
            payload = shaderQuality
        }.enqueue()

        val sensibilityController = ServiceLocator.getAppImplementation() as AndroidAppController
        val sensibilityIndex = Preferences.getInt(sensibilityController.context, "RENDERER_CAMERA_SENSIBILITY")
        val cameraSensibility =
            if (TrackballManipulator.Sensibility.values().size <= sensibilityIndex) {
                TrackballManipulator.Sensibility.MEDIUM
            } else {
                TrackballManipulator.Sensibility.values()[sensibilityIndex]
            }
        CameraSensibilityCommand().apply {
            sensibility = cameraSensibility
            errorHandler = null
            subscription = null
        }.enqueue()

        val advancedCallback = CommandCallback(0)
        // The advanced-user flag and the POI hiding flag each carry their own CommandCallback, and
        // both read the current user session at the time of the call.
        val advancedUser = UserSession.current().isAdvancedUser()
        FlagCommand(7).apply {
            enabled = advancedUser
            errorHandler = null
            subscription = advancedCallback
        }.enqueue()

        val poiHidingCallback = CommandCallback(1)
        val enablePoiHiding = UserSession.current().options().enablePoiHiding
        FlagCommand(5, 0).apply {
            enabled = enablePoiHiding
            errorHandler = null
            subscription = poiHidingCallback
        }.enqueue()

        val context = (ServiceLocator.getAppImplementation() as AndroidAppController).context
        // The three light-direction components are read from fraction resources.
        val lightDirection =
            LightDirection(
                ResourceValues.fraction(context, R.fraction.inn_light_direction_1),
                ResourceValues.fraction(context, R.fraction.inn_light_direction_2),
                ResourceValues.fraction(context, R.fraction.inn_light_direction_3),
            )
        MaskCommand(3).apply {
            payload = lightDirection
        }.enqueue()

        // model.buildCameraState() supplies the camera payload for MaskCommand(1, 0).
        val transform = model.buildCameraState()
        MaskCommand(1, 0).apply {
            payload = transform
        }.enqueue()

        // The selection colors for the two groups pair with the scales that startScene queues for
        // the same groups.
        ModelCommands.enqueueTransform(SelectionGroup.SELECTION_GROUP_1, (ServiceLocator.getAppImplementation() as AndroidAppController).getPreferenceColor(PoiType.SELECTION_MAIN))
        ModelCommands.enqueueTransform(SelectionGroup.SELECTION_GROUP_2, (ServiceLocator.getAppImplementation() as AndroidAppController).getPreferenceColor(PoiType.SELECTION_SECONDARY))

        // Fragments are refreshed once every setting command above has been queued.
        refreshFragments()

        // Screenshot-generator builds also load the screenshot angles and set the screenshot size
        // and FOV factor. This FovFactorCommand comes after the one startScene queues with the
        // general camera FOV.
        if (ModelConfiguration.isScreenshotGenerator) {
            model.loadScreenshotAngles()

            var screenshotHeight = (ServiceLocator.getAppImplementation() as AndroidAppController).getPreferenceDecimal(NumericParameter.SCREENSHOTATOR_SIZE_HEIGHT).toInt()
            var screenshotWidth = (ServiceLocator.getAppImplementation() as AndroidAppController).getPreferenceDecimal(NumericParameter.SCREENSHOTATOR_SIZE_WIDTH).toInt()

            // Falls back to the screen size when no size is configured
            if (screenshotHeight <= 0 || screenshotWidth <= 0) {
                val metrics = DeviceUtils.screen.metrics
                screenshotHeight = metrics.height().toInt()
                screenshotWidth = metrics.width().toInt()
            }

            ScreenshotSizeCommand().apply {
                width = screenshotWidth
                height = screenshotHeight
            }.enqueue()

            val fovFactor = (ServiceLocator.getAppImplementation() as AndroidAppController).getPreferenceDecimal(NumericParameter.SCREENSHOTATOR_FOV_FACTOR).toInt()
            FovFactorCommand().apply {
                this.fovFactor = fovFactor
            }.enqueue()
        }
    }

    companion object {
        /**
         * Gives static access to a presenter's model for Java callers.
         */
        @JvmStatic
        fun getModel(presenter: VisualizationPresenter): VisualizationController = presenter.model
    }
}
