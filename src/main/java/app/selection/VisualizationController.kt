/*
 * Holds the visualization screen's selection and loading state around one live
 * ConfigurationSelection, whose project reports accessory and configuration changes back to this
 * object. Incoming selections are folded in through replaceState or mergeState, which apply
 * pending configuration moves, send analytics and hand the resulting project difference to the
 * controller through applyStateChange. Part and element load events go through handlePartAction
 * and handleElementAction into partEvents and elementActions. resolvePart and advanceStep then
 * read those maps to give the part a configuration will show and the progress of each chooser
 * request. Mode, tutorial and user-context changes are pushed to the presenter's registered
 * listeners and fragments, reached by casting the injected controller back to ProjectSaveHandler.
 */
package app.selection

import com.talrerel.osmose.core.model.objects.runtime.LocalTag
import analytics2.AnalyticsRegistry
import analytics2.ProductAnalyticsTracker
import app.android.util.Pair2
import app.camera.CameraPose
import app.category.ShadeCategoryCache
import app.chooser2.ProjectSaveHandler
import app.chooser2.ConfigurationRequest as ShadeRequest
import app.chooser2.VisualizationPresenter
import app.configuration.edit.SceneContent
import app.configurator4.DisplayState
import app.configurator4.ExperienceState
import app.configurator5.ResetSelectionModes
import app.configurator5.UpdateAccessoryChooser
import app.core.NumericParameter
import app.core.ServiceLocator
import app.files.ControllerBase
import app.db2.DataLayer
import app.db2.TableName
import app.diagnostics.DebugLogs
import app.geometry.PositionRotation
import vector.Vector32 as Vector3
import app.tracking.DistanceState
import app.tracking.OrientationState
import app.tracking.TrackingState2
import app.visualization.RefreshViewAction
import app.visualization.TopBarSetup
import app.visualization.TutorialTouchInterceptUpdater
import com.talrerel.osmose.android.activities.fragments.BaseFragment
import com.talrerel.osmose.android.activities.fragments.visualization.VisualizationMainFragment
import com.talrerel.osmose.core.model.configuration.ModelConfiguration
import com.talrerel.osmose.core.model.enums.enums_3d.ConfigurationPartType
import com.talrerel.osmose.core.model.enums.enums_3d.Mode3d
import com.talrerel.osmose.core.model.enums.project.EnvironmentType
import com.talrerel.osmose.core.model.interfaces.parts.PartInstance
import com.talrerel.osmose.core.model.interfaces.parts.ProjectListener
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.runtime.PartChooserItem
import com.talrerel.osmose.core.model.objects.runtime.Project
import com.talrerel.osmose.core.model.objects.runtime.environments.EnvironmentManager
import com.talrerel.osmose.core.model.objects.runtime.search.shades.ShadeSearch
import com.talrerel.osmose.core.model.objects.server.Accessory
import com.talrerel.osmose.core.model.objects.server.BasePart
import com.talrerel.osmose.core.model.objects.server.parts.categories.ShadeCategory

class VisualizationController(
    presenterController: ProjectSaveHandler
) : ProjectListener {
    /**
     * The same object passed to the constructor, typed as ProgressListener; the casts back to
     * ProjectSaveHandler throughout the class depend on it being that handler.
     */
    @JvmField
    val controller: ProgressListener = presenterController

    /**
     * Setting the mode first reports analytics for a category switch, then may drop the project's
     * ids for capture or draft environments, stores the mode and calls onBack on every mode
     * listener. The environment step and the listener calls run even when the mode is assigned its
     * current value.
     */
    var mode: Mode3d = Mode3d.VIEWER
        set(mode3d) {
            val selection = currentState
            if (field != mode3d) {
                val tracker = AnalyticsRegistry.getProductTracker()
                val oldMode = field
                val oldCategory = with(tracker) { oldMode.toEventAction() }
                val newCategory = with(tracker) { mode3d.toEventAction() }
                // Tracking happens only when both modes map to non-null event actions that differ,
                // so two modes sharing an action, or a mode whose action is null, send nothing.
                if (oldCategory != null && newCategory != null && oldCategory != newCategory) {
                    tracker.trackProjectRemoval(oldMode, selection.project)
                    tracker.trackProjectFurniture(mode3d, selection.project)
                }
            }
            val project = selection.project
            when (project.environment().type()) {
                // Leaving a captured environment for AR or the viewer discards it. clearProjectIds
                // runs while the environment still carries its capture type, so its
                // hasUsableEnvironment check sees that type, and only afterwards is the type reset
                // to NONE.
                EnvironmentType.WHITEPAGE_CAPTURE, EnvironmentType.SERVER_CAPTURE, EnvironmentType.USER_CAPTURE -> if (mode3d === Mode3d.AR || mode3d === Mode3d.VIEWER) {
                    clearProjectIds(project.id())
                    project.environment().setType(EnvironmentType.NONE)
                }
                // A whitepage draft is discarded the same way when one of the listed editor,
                // eraser, freeze or verticality modes is entered.
                EnvironmentType.WHITEPAGE_DRAFT -> if (mode3d === Mode3d.MASK_EDITOR || mode3d === Mode3d.LINE_EDITOR || mode3d === Mode3d.ERASER || mode3d === Mode3d.FREEZE || mode3d === Mode3d.FREEZE_PRECOMPUTED || mode3d === Mode3d.VERTICALITY) {
                    clearProjectIds(project.id())
                    project.environment().setType(EnvironmentType.NONE)
                }
                EnvironmentType.NONE -> {
                }
                else -> {
                }
            }
            // The field is written after the environment step, so the listeners called below read
            // the new mode.
            field = mode3d
            for (listener in (controller as ProjectSaveHandler).presenter.listenerRegistry.modeListeners) {
                listener.onBack()
            }
        }

    var searchState: TrackingState2 = TrackingState2.SEARCHING
    @JvmField
    var step: Short = 1
    val pendingEditorState: ArrayList<Any?> = ArrayList()

    var userContextState: ExperienceState = ExperienceState.IDLE

    /**
     * Only an actual change runs the touch-intercept update; every registered navigation host must
     * be a VisualizationMainFragment or the cast throws ClassCastException.
     */
    var userTutorialState: DisplayState = DisplayState.HIDDEN
        set(userTutorialState) {
            if (field != userTutorialState) {
                field = userTutorialState
                for (listener in (controller as ProjectSaveHandler).presenter.listenerRegistry.navigationHosts) {
                    val fragment = listener as VisualizationMainFragment
                    fragment.runWhenActive(TutorialTouchInterceptUpdater(fragment))
                }
            }
        }
    var distanceState: DistanceState = DistanceState.DISTANCE_NOT_ENOUGH
    var orientationState: OrientationState = OrientationState.ORIENTATION_NOT_ENOUGH
    /**
     * Shade searches keyed by the hash code of their request, created on demand by findShadeSearch
     * and dropped in replaceState when a clean state is applied.
     */
    val shadeSearches: HashMap<Int, ShadeSearch> = HashMap()
    @JvmField
    val currentState: ConfigurationSelection = ConfigurationSelection().also { it.project.projectListener = this }
    var spareState: ConfigurationSelection = ConfigurationSelection()
    @JvmField
    var editingState: ConfigurationChangeType = ConfigurationChangeType.IDLE
    val pendingParts: SceneContent = SceneContent()
    /**
     * Configuration moves waiting to be applied, keyed by the Long id handed to
     * Project.moveConfiguration; takeMovedConfigurations removes an entry once a project accepts
     * it.
     */
    val pendingMoves: HashMap<Long, PositionRotation> = HashMap()
    val pendingActions: HashMap<Any, Any> = HashMap()
    /**
     * Filled only when updateDisplayedConfigurations meets an id it cannot resolve, so
     * replaceState can retry the whole list later.
     */
    val displayedConfigurationIds: ArrayList<Long> = ArrayList()
    /**
     * Pending cache and 3D events per pair of configuration instance id and part relationship,
     * oldest first; recordPartEvent keeps no empty lists here, and resolvePart reads them newest
     * first.
     */
    val partEvents: HashMap<Pair2<Long, PartInstance>, MutableList<PartTypePair>> = HashMap()
    /**
     * In-flight chooser load requests keyed by PartChooserItemKeys.combine, stored by advanceStep
     * while unfinished and removed when they finish with a changed state.
     */
    val elementActions: HashMap<Long, PartLoadRequest> = HashMap()

    /**
     * Filled lazily by getShadeCategory from the shade category cache, or set directly through
     * setShadeCategory.
     */
    private var shadeCategory: ShadeCategory? = null
    var captureStale = false
    /**
     * An accessory selection that could not be applied because the accessory was not found yet; it
     * is retried on the next onAccessoryAdded.
     */
    var pendingAccessory: AccessorySelectionInfo? = null
    /**
     * Both angles stay zero until loadScreenshotAngles reads the preferences; buildCameraState
     * uses them only in screenshot mode.
     */
    var screenshotAngleHorizontal = 0f
        private set
    var screenshotAngleVertical = 0f
        private set

    /**
     * Replaces the contents rather than the list object, so holders of pendingEditorState keep
     * seeing current entries, then asks each fragment to refresh its view.
     */
    fun setEditorState(editorState: List<Any?>) {
        pendingEditorState.clear()
        pendingEditorState.addAll(editorState)
        for (listener in (controller as ProjectSaveHandler).presenter.listenerRegistry.navigationHosts) {
            val fragment = listener as VisualizationMainFragment
            fragment.eventDispatcher.dispatch(RefreshViewAction)
        }
    }

    /**
     * Exposed to Java as setUserContextState; force reruns the top bar setup on every navigation
     * fragment even when the state is unchanged.
     */
    @JvmName("setUserContextState")
    fun updateUserContextState(userContextState: ExperienceState, force: Boolean) {
        if (force || this.userContextState != userContextState) {
            this.userContextState = userContextState
            for (listener in (controller as ProjectSaveHandler).presenter.listenerRegistry.navigationHosts) {
                val fragment = listener as VisualizationMainFragment
                fragment.runWhenActive(TopBarSetup(fragment))
            }
        }
    }

    /**
     * Any accessory addition retries the pending selection, not only the matching one;
     * setSelectedAccessory clears pendingAccessory and parks it again if the accessory is still
     * missing.
     */
    override fun onAccessoryAdded(configuration: Configuration, accessory: Accessory) {
        val pending = pendingAccessory
        if (pending != null) {
            setSelectedAccessory(pending.configurationInstanceId, pending.accessoryInstanceId)
        }
    }

    /**
     * The selection is cleared only when the removed accessory is the selected one and no
     * replacement with the same relationship id is supplied; such a replacement keeps the
     * selection.
     */
    override fun onAccessoryRemoved(configuration: Configuration, accessory: Accessory, partReference: Accessory?) {
        val selectedPart: AccessorySelectionInfo? = currentState.callback
        if (selectedPart != null) {
            val configurationInstanceId: Long = configuration.instanceId()
            val accessoryInstanceId: Long = accessory.relationship().id()
            val selectedConfigurationId = selectedPart.configurationInstanceId
            val selectedAccessoryId = selectedPart.accessoryInstanceId
            if (selectedConfigurationId == configurationInstanceId && selectedAccessoryId == accessoryInstanceId) {
                if (partReference == null || partReference.relationship().id() != selectedAccessoryId) {
                    setSelectedAccessory(null, null)
                }
            }
        }
    }

    fun setShadeCategory(category: ShadeCategory?) {
        shadeCategory = category
    }

    /**
     * Falls back to the first cached shade category and keeps it from then on. It returns null
     * while the cache is empty, and DataLayer.getInstance must not return null here.
     */
    fun getShadeCategory(): ShadeCategory? {
        if (shadeCategory == null) {
            val cache = DataLayer.getInstance()!!.getData(TableName.SHADE_CATEGORIES) as ShadeCategoryCache
            val shades = cache.getShades()
            if (!shades.isEmpty()) {
                shadeCategory = shades[0] as ShadeCategory
            }
        }
        return shadeCategory
    }

    /**
     * Drops the removed configuration from the selected ids and clears an accessory selection that
     * belonged to it.
     */
    override fun onConfigurationRemoved(configuration: Configuration) {
        currentState.selectedIds.remove(configuration.instanceId())
        val selectedPart: AccessorySelectionInfo? = currentState.callback
        if (selectedPart != null) {
            val configurationInstanceId: Long = configuration.instanceId()
            if (selectedPart.configurationInstanceId == configurationInstanceId) {
                setSelectedAccessory(null, null)
            }
        }
    }

    /**
     * With both ids given, selects that accessory unless it is already selected; with either id
     * null, clears the selection. The chooser update is posted only when the stored selection
     * actually changed, so reselecting the current accessory or clearing an empty selection posts
     * nothing. Example: ids (7, 3) for an accessory not yet in configuration 7 leave the selection
     * as it was and park (7, 3) in pendingAccessory.
     */
    fun setSelectedAccessory(id: Long?, part: Long?) {
        var accessory: BasePart<*, *>? = null
        pendingAccessory = null
        var changed = false
        if (id != null && part != null) {
            val partInfo: AccessorySelectionInfo? = currentState.callback
            val alreadySelected = if (partInfo != null) {
                partInfo.configurationInstanceId == id && partInfo.accessoryInstanceId == part
            } else {
                false
            }
            if (!alreadySelected) {
                val selection = AccessorySelectionInfo(id, part)
                val copy = currentState.getConfiguration(selection.configurationInstanceId)
                if (copy != null) {
                    accessory = copy.accessoryForInstanceId(selection.accessoryInstanceId)
                }
                if (accessory != null) {
                    // The accessory must belong to a configuration; a null configuration throws
                    // NullPointerException before the selection is stored.
                    accessory.configuration()!!
                    currentState.callback = selection
                    changed = true
                } else {
                    // The accessory is not loaded yet; it gets selected once it is added.
                    pendingAccessory = selection
                }
            }
        } else {
            if (currentState.callback != null) {
                changed = true
            }
            currentState.callback = null
        }
        if (changed) {
            val toolbox = (controller as ProjectSaveHandler).presenter.toolbox
            toolbox.post(UpdateAccessoryChooser(toolbox))
        }
    }

    /**
     * Capture and draft environments count as usable only when they are not empty; every other
     * environment type counts as usable. The environment type must not be null.
     */
    fun hasUsableEnvironment(): Boolean {
        val environment: EnvironmentManager = currentState.project.environment()
        val type = environment.type()!!
        when (type) {
            EnvironmentType.USER_CAPTURE, EnvironmentType.SERVER_CAPTURE, EnvironmentType.WHITEPAGE_CAPTURE, EnvironmentType.WHITEPAGE_DRAFT -> return !environment.isEmpty()
            else -> {
            }
        }
        return true
    }

    /**
     * Rebuilds the selected ids from the given list and returns true only when the selected
     * configuration list differs from before, calling applyConfiguration first if notify is set.
     * With skipEmpty an empty list returns false and leaves the selection untouched.
     */
    fun updateDisplayedConfigurations(list: List<Long>, notify: Boolean, skipEmpty: Boolean): Boolean {
        displayedConfigurationIds.clear()
        if (skipEmpty && list.isEmpty()) {
            return false
        }
        // Read before selectedIds is rebuilt, so it can be compared with the list afterwards.
        val called = currentState.selectedConfigurationList
        val count: Int = list.size
        val ids = currentState.selectedIds
        ids.clear()
        var hasUnknown = false
        // Room configurations resolve but are never selected. Ids that resolve to nothing or to an
        // undisplayable configuration mark the list as unresolved only when they are non-negative,
        // so negative ids are skipped silently.
        for (id: Long in list) {
            val configuration: Configuration? = currentState.getConfiguration(id)
            if (configuration != null && configuration.canBeDisplayed()) {
                if (!configuration.isRoom()) {
                    ids.add(id)
                }
            } else if (id >= 0L) {
                hasUnknown = true
            }
        }
        // An unresolved id keeps the whole list for a later retry and reports no change, even
        // though selectedIds was already rebuilt above.
        if (hasUnknown) {
            displayedConfigurationIds.addAll(list)
        } else {
            val current = currentState.selectedConfigurationList
            if (called.size != current.size || !called.containsAll(current)) {
                if (notify) {
                    // count is the size of the input list, with rooms and skipped ids included, so
                    // the list [5, -1] passes null here even when only configuration 5 ends up
                    // selected.
                    val single: Configuration? = if (count == 1) currentState.getConfiguration(list[0]) else null
                    (controller as ProjectSaveHandler).applyConfiguration(single)
                }
                return true
            }
        }
        return false
    }

    /**
     * Sends this one configuration to the controller in the fourth argument slot, with a full
     * refresh and the new-id flag false.
     */
    fun refreshConfiguration(configuration: Configuration) {
        val project: Project = currentState.project
        controller.applyProjectChanges(project, false, emptyList(), listOf(configuration), emptyList(), fullRefresh = true)
    }

    /**
     * Acts only when the selection carries added configurations: these are prepared for removal
     * against the current state, cleared from the selection, and the change is then reported
     * silently. The copy taken before applyTo serves as the old project, and the live current
     * project as the updated one.
     */
    fun mergeState(selection: ConfigurationSelection) {
        val added = selection.addedConfigurations
        var saved = false
        if (!added.isEmpty()) {
            currentState.prepareRemoval(selection, added)
            added.clear()
            saved = true
        }
        if (saved) {
            val current = currentState.project
            val updated = current.copy()
            selection.applyTo(true, currentState)
            applyStateChange(selection, updated!!, current, true)
        }
    }

    /**
     * The current project is copied before applyTo so that applyStateChange can compare the state
     * before and after the change.
     */
    fun replaceState(selection: ConfigurationSelection) {
        val currentProject = currentState.project.copy()
        val updateProject = selection.project
        // Pending moves are applied to the incoming project before it is applied to the current
        // state.
        takeMovedConfigurations(updateProject)
        selection.applyTo(false, currentState)
        // toList is needed because updateDisplayedConfigurations clears displayedConfigurationIds
        // before reading its argument; skipEmpty makes this call do nothing when no list was
        // waiting.
        updateDisplayedConfigurations(displayedConfigurationIds.toList(), false, true)
        if (selection.state.isClean) {
            shadeSearches.clear()
        }
        if (selection.state.changesFurnitures()) {
            partEvents.clear()
        }
        applyStateChange(selection, currentProject!!, updateProject, false)
    }

    /**
     * isSaving comes before a parameter without a default, so a caller that omits it must pass
     * input by name. For the same project id, the id, name, photo, tags and configuration ids
     * (matched by instance id) are copied from input onto the current project. A different id
     * leaves the current project's fields as they are.
     */
    fun applySavedProject(isSaving: Boolean = false, input: Project) {
        val newId: Boolean = currentState.project.id() != input.id()
        // Runs in both cases, so pending moves are applied to the input project before anything
        // else.
        val pendingConfigurations: ArrayList<Configuration> = takeMovedConfigurations(input)
        if (!newId) {
            val current = currentState.project
            var changed = current.id() != input.id()
            current.setId(input.id())
            if (input.isSavedForUser()) {
                current.onProjectSavedForUser(!isSaving)
            }
            changed = changed || (current.name() != input.name())
            current.setName(input.name())
            changed = changed || (current.photo() != input.photo())
            current.setPhoto(input.photo())
            changed = changed || (current.tags() != input.tags())
            (current.tags() as MutableCollection<LocalTag>).clear()
            (current.tags() as MutableCollection<LocalTag>).addAll(input.tags())
            for (configurationFromInput in input.allConfigurations()) {
                val copy = currentState.getConfiguration(configurationFromInput.instanceId())
                if (copy != null) {
                    changed = changed || (copy.getId() != configurationFromInput.getId())
                    copy.setId(configurationFromInput.getId())
                }
            }
        }
        // Moved configurations are pushed to the controller as updates; when there are none, only
        // the selection modes are reset with the newId flag.
        if (!pendingConfigurations.isEmpty()) {
            controller.applyProjectChanges(currentState.project, newId, emptyList(), pendingConfigurations, emptyList())
        } else {
            val toolbox = (controller as ProjectSaveHandler).presenter.toolbox
            toolbox.post(ResetSelectionModes(toolbox, newId))
        }
    }

    /**
     * Applies every pending move that the project accepts and returns the configurations whose
     * result pair has true as its second value. Moves answered with null stay queued for a later
     * call. Removal goes through the iterator so the map is not changed behind the loop.
     */
    fun takeMovedConfigurations(project: Project): ArrayList<Configuration> {
        val movedConfigurations = ArrayList<Configuration>()
        val iterator = pendingMoves.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            val moved = project.moveConfiguration(entry.key, entry.value)
            if (moved != null) {
                iterator.remove()
                if (moved.second) {
                    movedConfigurations.add(moved.first)
                }
            }
        }
        return movedConfigurations
    }

    /**
     * Does nothing unless the state changes furniture. Otherwise it sends analytics, forwards the
     * difference to the controller according to the state, and reapplies the single selected
     * configuration. old is the project before the change and updateProject the one after;
     * silentUpdate suppresses the furniture analytics and is passed on to the controller.
     */
    fun applyStateChange(
        selection: ConfigurationSelection,
        old: Project,
        updateProject: Project,
        silentUpdate: Boolean
    ) {
        val input: Project = selection.project
        if (selection.state.changesFurnitures()) {
            val removed = selection.state.isClean
            val removedConfigurations = selection.removedConfigurations
            // A clean state counts as replacing the whole project: removal is tracked for the old
            // project and, unless the update is silent, furniture for the new one.
            if (removed) {
                AnalyticsRegistry.getProductTracker().trackProjectRemoval(mode, old)
                if (!silentUpdate) {
                    AnalyticsRegistry.getProductTracker().trackProjectFurniture(mode, updateProject)
                }
            } else {
                if (!silentUpdate) {
                    if (selection.state.isAdditive) {
                        AnalyticsRegistry.getProductTracker().trackProjectFurniture(mode, input)
                    }
                }
                // Removed configurations are tracked whether or not the update is silent.
                if (selection.state.isNegative) {
                    AnalyticsRegistry.getProductTracker().trackRemovedConfigurations(mode, removedConfigurations, updateProject)
                }
            }
            val newId: Boolean = old.id() != updateProject.id()
            // The branches follow the declaration order of the state's enum, so reordering its
            // constants changes which lists reach the controller; ordinals without a branch still
            // reach applyConfiguration below.
            when (selection.state.ordinal) {
                1 -> {
                    val createdConfigurations: List<Configuration> = input.allConfigurations()
                    controller.applyProjectChanges(
                        updateProject,
                        newId,
                        createdConfigurations,
                        emptyList(),
                        emptyList(),
                        silentUpdate,
                        true
                    )
                }
                // The old project's configurations go in the same argument slot that the later
                // branches fill with removedConfigurations.
                2 -> {
                    val createdConfigurations: List<Configuration> = input.allConfigurations()
                    val updateConfigurations: List<Configuration> = old.allConfigurations()
                    controller.applyProjectChanges(updateProject, newId, createdConfigurations, emptyList(), updateConfigurations, silentUpdate)
                }
                3, 4 -> {
                    controller.applyProjectChanges(updateProject, newId, emptyList(), emptyList(), emptyList(), silentUpdate)
                }
                5 -> {
                    controller.applyProjectChanges(updateProject, newId, emptyList(), emptyList(), removedConfigurations, silentUpdate, true)
                }
                6, 7 -> {
                    val createdConfigurations: List<Configuration> = input.allConfigurations()
                    controller.applyProjectChanges(updateProject, newId, createdConfigurations, emptyList(), removedConfigurations, silentUpdate, true)
                }
                else -> {
                }
            }
            // Runs for every furniture-changing state, so the controller receives the current
            // single selection after each such change.
            val single: Configuration? = currentState.getSingleSelectedConfiguration()
            (controller as ProjectSaveHandler).applyConfiguration(single)
        }
    }

    /**
     * Returns null when no request is tracked for this configuration and chooser item.
     */
    fun findElementAction(configuration: Configuration, partChooser: PartChooserItem?): PartLoadRequest? {
        val configurationId: Long = configuration.instanceId()
        return elementActions[PartChooserItemKeys.combine(configurationId, partChooser)]
    }

    /**
     * Requests with equal hash codes share one search object even if the requests differ. A new
     * search is stored, so later calls with the same hash return that same object.
     */
    fun findShadeSearch(request: ShadeRequest): ShadeSearch {
        val requestId: Int = request.hashCode()
        var search = shadeSearches[requestId]
        if (search == null) {
            search = ShadeSearch(-2L)
            shadeSearches[requestId] = search
        }
        return search
    }

    /**
     * A null configuration is reported as a silent error and the event is dropped.
     */
    fun handleElementAction(action: LoadEvent, subject: Configuration?, id: PartChooserItem?) {
        if (subject == null) {
            ServiceLocator.getAppImplementation().onError(
                DebugLogs.silentError(IllegalArgumentException("Cannot find configuration for element action.")).report
            )
            return
        }
        updateElementState(action, subject, id)
    }

    /**
     * Records the cache or 3D step that each load event opens or closes for the part, then updates
     * the chooser request as handleElementAction does. WILL_ events open a step; completions,
     * errors and cancellation close one.
     */
    fun handlePartAction(action: LoadEvent, subject: Configuration?, part: BasePart<*, *>, id: PartChooserItem?) {
        if (subject == null) {
            val app = ServiceLocator.getAppImplementation()
            val report = DebugLogs.silentError(IllegalArgumentException("Cannot find configuration for part action."))
            report.withParts(listOf(part))
            app.onError(report.report)
            return
        }
        val configurationId: Long = subject.instanceId()
        when (action) {
            LoadEvent.ADDED -> {
                // A copy of the part is stored as displayed, not the instance passed in.
                subject.storeDisplayedPart(part.copy(), true)
                recordPartEvent(configurationId, part, CacheStep.LOADING_IN_3D, false)
            }
            LoadEvent.REMOVED -> {
                // Anchor cleanup runs only for accessories.
                if (part is Accessory) {
                    subject.cleanAnchorConfiguration(part)
                }
                recordPartEvent(configurationId, part, CacheStep.UNLOADING_FROM_3D, false)
            }
            LoadEvent.LOADING_FROM_CACHE_ERROR -> recordPartEvent(configurationId, part, CacheStep.LOADING_FROM_CACHE, false)
            LoadEvent.LOADING_IN_3D_ERROR -> recordPartEvent(configurationId, part, CacheStep.LOADING_IN_3D, false)
            LoadEvent.UNLOADING_FROM_CACHE_ERROR -> recordPartEvent(configurationId, part, CacheStep.UNLOADING_FROM_CACHE, false)
            LoadEvent.UNLOADING_IN_3D_ERROR -> recordPartEvent(configurationId, part, CacheStep.UNLOADING_FROM_3D, false)
            LoadEvent.WILL_LOAD_FROM_CACHE -> recordPartEvent(configurationId, part, CacheStep.LOADING_FROM_CACHE, true)
            LoadEvent.WILL_UNLOAD_FROM_CACHE -> recordPartEvent(configurationId, part, CacheStep.UNLOADING_FROM_CACHE, true)
            // Cancelling closes the cache-loading step just as finishing does.
            LoadEvent.CANCEL_LOADING -> recordPartEvent(configurationId, part, CacheStep.LOADING_FROM_CACHE, false)
            LoadEvent.FINISH_CACHE_LOADING -> recordPartEvent(configurationId, part, CacheStep.LOADING_FROM_CACHE, false)
            LoadEvent.FINISH_CACHE_UNLOADING -> recordPartEvent(configurationId, part, CacheStep.UNLOADING_FROM_CACHE, false)
            LoadEvent.WILL_ADD_IN_3D -> recordPartEvent(configurationId, part, CacheStep.LOADING_IN_3D, true)
            LoadEvent.WILL_REMOVE_FROM_3D -> recordPartEvent(configurationId, part, CacheStep.UNLOADING_FROM_3D, true)
            else -> {
                val app = ServiceLocator.getAppImplementation()
                val report = DebugLogs.silentError(IllegalArgumentException("Cannot take action (" + action.name + ") on part"))
                report.withParts(listOf(part))
                app.onError(report.report)
            }
        }
        updateElementState(action, subject, id)
    }

    /**
     * Looks up the tracked request for the chooser item or creates one, which advanceStep stores
     * only while it stays unfinished. A null chooser item leaves the request null, so advanceStep
     * does nothing, though an unhandled event is still reported.
     */
    fun updateElementState(action: LoadEvent, subject: Configuration?, id: PartChooserItem?) {
        if (subject == null) {
            ServiceLocator.getAppImplementation().onError(
                DebugLogs.silentError(IllegalArgumentException("Cannot find configuration for element action.")).report
            )
            return
        }
        val configurationId: Long = subject.instanceId()
        var request: PartLoadRequest? = null
        if (id != null) {
            request = elementActions[PartChooserItemKeys.combine(configurationId, id)]
            if (request == null) {
                request = PartLoadRequest(configurationId, id)
            }
        }
        when (action) {
            LoadEvent.ADDED -> advanceStep(request, LoadingState.DONE)
            LoadEvent.REMOVED -> advanceStep(request, LoadingState.DONE)
            LoadEvent.LOADING_FROM_CACHE_ERROR -> advanceStep(request, LoadingState.ERROR)
            LoadEvent.LOADING_IN_3D_ERROR -> advanceStep(request, LoadingState.ERROR)
            LoadEvent.UNLOADING_FROM_CACHE_ERROR, LoadEvent.UNLOADING_IN_3D_ERROR -> advanceStep(request, LoadingState.ERROR)
            LoadEvent.WILL_LOAD_FROM_CACHE -> advanceStep(request, LoadingState.DOWNLOADING)
            // These events leave the request untouched.
            LoadEvent.WILL_UNLOAD_FROM_CACHE, LoadEvent.FINISH_CACHE_LOADING, LoadEvent.FINISH_CACHE_UNLOADING, LoadEvent.WILL_REMOVE_FROM_3D -> {
            }
            LoadEvent.CANCEL_LOADING -> advanceStep(request, LoadingState.DONE)
            LoadEvent.WILL_ADD_IN_3D -> advanceStep(request, LoadingState.LOADING_IN_3D)
            else -> ServiceLocator.getAppImplementation().onError(
                DebugLogs.silentError(IllegalArgumentException("Cannot take action (" + action.name + ") on element")).report
            )
        }
    }

    /**
     * Counts started downloads, completions and errors on a request, and moves it to DONE or ERROR
     * only once completions plus errors reach the download count. Example: two
     * WILL_LOAD_FROM_CACHE events give loadedCount 2 and DOWNLOADING. The first ADDED makes
     * retries 1, and 1 + 0 < 2 keeps DOWNLOADING with no progress call. The second makes retries
     * 2, so 2 >= 2 moves it to DONE, removes it from elementActions and reports progress.
     */
    fun advanceStep(request: PartLoadRequest?, state: LoadingState) {
        if (request == null) {
            return
        }
        var nextState: LoadingState = state
        val hasChangedState: Boolean
        when (state) {
            // Every download start increments the counter and sets DOWNLOADING, even when the
            // request already had that state.
            LoadingState.DOWNLOADING -> request.loadedCount++
            LoadingState.DONE -> {
                val retries = ++request.retries
                nextState = request.state
                // When the request is already in the target state, nextState equals state and the
                // count check makes no difference.
                if (nextState != state && retries + request.errorCount >= request.loadedCount) {
                    nextState = state
                }
            }
            LoadingState.ERROR -> {
                val errorCount = ++request.errorCount
                nextState = request.state
                if (nextState != state && errorCount + request.retries >= request.loadedCount) {
                    nextState = state
                }
            }
            else -> {
            }
        }
        hasChangedState = request.state != nextState
        request.state = nextState
        val dirty: Boolean
        when (state) {
            // A request created in updateElementState that finishes at once was never stored, so
            // the removal finds nothing and no progress is reported.
            LoadingState.ERROR, LoadingState.DONE -> {
                // Finished requests are forgotten once their state has moved on.
                var removed = false
                if (hasChangedState) {
                    if (elementActions.remove(PartChooserItemKeys.combine(request.partId, request.partChooserItem)) != null) {
                        removed = true
                    }
                }
                dirty = removed
            }
            else -> {
                elementActions[PartChooserItemKeys.combine(request.partId, request.partChooserItem)] = request
                dirty = hasChangedState
            }
        }
        if (dirty) {
            (controller as ProjectSaveHandler).onProgress(request)
        }
    }

    /**
     * Opens a step by appending to the part's event list, or closes one by removing the first
     * equal pair, so matching relies on PartTypePair's equals. A list left empty is dropped from
     * the map, and closing a step that was never opened changes nothing.
     */
    fun recordPartEvent(
        configurationId: Long,
        part: BasePart<*, *>,
        type: CacheStep,
        inProgress: Boolean
    ) {
        val partId: Pair2<Long, PartInstance> = Pair2(configurationId, part.relationship())
        val pair = PartTypePair(part, type)
        if (partEvents.containsKey(partId)) {
            val events: MutableList<PartTypePair> = partEvents[partId]!!
            if (inProgress) {
                events.add(pair)
            } else {
                events.remove(pair)
                if (events.isEmpty()) {
                    partEvents.remove(partId)
                }
            }
        } else if (inProgress) {
            partEvents[partId] = mutableListOf(pair)
        }
    }

    /**
     * Starts from the part the configuration currently holds for the given type, then lets pending
     * events for that part override it. Only accessory and shade types are accepted; other types
     * throw, but only when the configuration exists.
     */
    fun resolvePart(
        configurationId: Long,
        partId: PartInstance,
        type: ConfigurationPartType,
        considerPendingActions: Boolean
    ): BasePart<*, *>? {
        val configuration: Configuration? = currentState.getConfiguration(configurationId)
        val relationship: Pair2<Long, PartInstance> = Pair2(configurationId, partId)
        var part: BasePart<*, *>? =
            if (configuration != null) when (type) {
                ConfigurationPartType.accessory -> configuration.accessories()[partId] as BasePart<*, *>?
                ConfigurationPartType.shade -> configuration.shades()[partId] as BasePart<*, *>?
                else -> throw IllegalArgumentException("Unknown part type")
            } else null
        val last = partEvents[relationship]
        if (last != null && !last.isEmpty()) {
            // Walks the pending events from the newest to the oldest.
            var index = last.size - 1
            var resolving = true
            var latest = true
            while (index >= 0 && resolving) {
                val partWithKey = last[index]
                // Events for a part of another type are skipped.
                if (partWithKey.part.partType() == type) {
                    when (partWithKey.type) {
                        // Only the newest cache event decides the result; older cache events leave
                        // it as it is.
                        CacheStep.LOADING_FROM_CACHE -> {
                            if (latest) {
                                part = partWithKey.part
                            }
                            latest = false
                        }
                        // With considerPendingActions, the newest 3D event ends the walk and
                        // overrides any cache result, even one from a newer cache event. Example:
                        // events [LOADING_IN_3D with part A, UNLOADING_FROM_CACHE] resolve to A
                        // when pending actions count and to null when they do not.
                        CacheStep.LOADING_IN_3D -> if (considerPendingActions) {
                            part = partWithKey.part
                            resolving = false
                        }
                        CacheStep.UNLOADING_FROM_CACHE -> {
                            if (latest) {
                                part = null
                            }
                            latest = false
                        }
                        CacheStep.UNLOADING_FROM_3D -> if (considerPendingActions) {
                            if (resolving) {
                                part = null
                            }
                            resolving = false
                        }
                        else -> throw IllegalArgumentException("Unsupported event type : " + partWithKey.type)
                    }
                }
                index--
            }
        }
        return part
    }

    /**
     * Only capture and draft environments are cleared: their contents and the project ids are
     * removed, and the presenter switches to AR for a user capture when AR is available, otherwise
     * to the viewer.
     */
    fun clearCapturedEnvironment() {
        val type = currentState.project.environment().type()!!
        when (type) {
            EnvironmentType.USER_CAPTURE, EnvironmentType.SERVER_CAPTURE, EnvironmentType.WHITEPAGE_CAPTURE, EnvironmentType.WHITEPAGE_DRAFT -> {
                val project = currentState.project
                project.environment().clear()
                project.removeAllIds()
                val mode3d = if (type == EnvironmentType.USER_CAPTURE && ModelConfiguration.isARAvailable) Mode3d.AR else Mode3d.VIEWER
                (ServiceLocator.getPresenter() as VisualizationPresenter).changeMode(mode3d)
            }
            else -> {
            }
        }
    }

    /**
     * Acts only on a non-negative id equal to the current project's. The ids are stripped, the
     * project is reported with the new-id flag set, and an environment left unusable is cleared
     * too.
     */
    fun clearProjectIds(projectId: Long) {
        if (projectId > -1L) {
            if (currentState.project.id() == projectId) {
                currentState.project.removeAllIds()
                controller.applyProjectChanges(currentState.project, true, emptyList(), emptyList(), emptyList())
                if (!hasUsableEnvironment()) {
                    clearCapturedEnvironment()
                }
            }
        }
    }

    /**
     * Must run before buildCameraState in screenshot mode, since both angles start at zero.
     */
    fun loadScreenshotAngles() {
        screenshotAngleHorizontal = (ServiceLocator.getAppImplementation() as ControllerBase)
            .getPreferenceDecimal(NumericParameter.SCREENSHOTATOR_VIEW_ANGLE_HORIZONTAL).toFloat()
        screenshotAngleVertical = (ServiceLocator.getAppImplementation() as ControllerBase)
            .getPreferenceDecimal(NumericParameter.SCREENSHOTATOR_VIEW_ANGLE_VERTICAL).toFloat()
    }

    /**
     * Screenshot mode uses the stored angles; otherwise the configured defaults apply, with the
     * vertical one negated. The distance comes from a preference and the camera aims at the
     * origin.
     */
    fun buildCameraState(): CameraPose {
        val screenshot = ModelConfiguration.isScreenshotGenerator
        val horizontal: Float =
            if (screenshot) screenshotAngleHorizontal else ModelConfiguration.cameraDefaultAngleHorizontal
        val vertical: Float =
            if (screenshot) screenshotAngleVertical else -ModelConfiguration.cameraDefaultAngleVertical
        val distance: Float = (ServiceLocator.getAppImplementation() as ControllerBase)
            .getPreferenceDecimal(NumericParameter.CAMERA_INITIAL_POSITION_FACTOR).toFloat()
        val target = Vector3(0f, 0f, 0f)
        return CameraPose(horizontal, vertical, distance, target)
    }
}
