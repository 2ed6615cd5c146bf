/*
 * Tracks which toolbox panel of the configurator view is open and keeps the toolbar,
 * point-of-information, fullscreen and display flags in step with it. Many public entry points
 * only wrap an operation object bound to this controller and hand it to controllerOp.
 * changeToolbox does the switching itself: it closes the previous toolbox on every registered
 * navigation host, records the new mode, recomputes fullscreen, then opens the new toolbox and
 * shows or hides the presenter toolbar. The configuration menu pair, pointOfInformation,
 * needsRecap and the set of fragments in flight are shared across these paths. A change requested
 * before any navigation host exists is parked in pendingToolbox instead.
 */
package app.configurator5

import com.google.common.collect.Sets
import app.configurator5.InstanceIdList as AdapterState
import com.talrerel.osmose.core.model.configuration.ModelConfiguration
import com.talrerel.osmose.core.model.interfaces.Modifiable
import com.talrerel.osmose.core.model.interfaces.parts.PartInstance
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.ConfigurationViewCategoryChooser
import com.talrerel.osmose.core.model.objects.server.Furniture
import com.talrerel.osmose.core.model.objects.server.PointOfInformation
import com.talrerel.osmose.core.model.utils.parts.AutoApplyMode
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import app.chooser2.VisualizationPresenter
import app.configurator5.ShowToolbox as ToolbarHadleResetActionAction
import app.configurator5.ToolboxMode.NO_TOOLBOX as ToolboxModeNone
import app.configurator4.RunnableAdapter
import app.configurator4.VisibilityState as ToolbarState
import app.configurator5.ShowToolbox as SwitchToolbox
import app.configurator5.ConfigurationModeSwitch as SetOpened
import app.configurator5.PropertyObserver as AutoApplyModeObserver
import controller.Serializer
import app.events2.ViewActionListener
import app.events2.ScopeFilter
import app.events2.ButtonState
import app.picking.ToolMode
import scene.animation.PoiDisplayOptions
import scene.animation.ToolbarMode as PoiFilter
import scene.animation.ToolbarType as PoiToolbarMode
import app.db2.CatalogHints
import app.command2.FlagCommand as FlagEvent
import app.command2.EditorCommand as TrackingEvent
import app.configurator5.ToggleRoomView as ToggleVisibility
import session.ConfiguratorSession
import app.configurator5.ToolboxCloseOperation as ToolboxChanged
import app.configurator5.FragmentsRefreshAction as RefreshAlbum
import app.configurator5.ClearMultiselection as NotifyDisplayChanged

/**
 * Also a ViewActionListener, so back and close actions from the view are routed into toolbox
 * operations through onBack and onClose.
 */
class ToolboxController : Serializer(1), ViewActionListener {

    /**
     * Must be assigned before updateFullscreen ever leaves fullscreen, because that path
     * dereferences it with !! to schedule the delayed action.
     */
    var animationExecutor: ScheduledExecutorService? = null
    var enabled = false
    @JvmField
    var fullscreen = false
    var displayed = false
        /**
         * Written only by setDisplayed, which also enqueues the matching flag event and UI
         * notification.
         */
        private set
    var opened = false
    var visible = false
    var pointOfInformation: PointOfInformation? = null
        private set
    /**
     * Cleared together with nextConfigurationMenu whenever changeToolbox switches to any toolbox
     * other than CONFIGURATION.
     */
    var previousConfigurationMenu: AdapterState? = null
    /**
     * Menu state used when CONFIGURATION is opened; it must be non-null at that point, and its
     * first id is what isConfigurationSelected compares against.
     */
    var nextConfigurationMenu: AdapterState? = null
    var pending = false
    /**
     * Set from pending when a configuration menu opens and set to true when a point of information
     * opens; an animated change away from CONFIGURATION or POII consumes it and enqueues one
     * tracking event.
     */
    var needsRecap = false
    var shadeCategoryChooser: ConfigurationViewCategoryChooser? = null
    /**
     * Furniture id of the single selection seen by the last updateAlbum call; null covers both no
     * selection and no furniture.
     */
    private var lastFurnitureId: Long? = null
    // Toolbox change requested before any listener was registered
    var pendingToolbox: Pair<ToolboxMode, Boolean>? = null
    var currentToolbox = ToolboxMode.NO_TOOLBOX
        private set
    var toolboxState: ButtonState = ButtonState.DISABLED

    /**
     * Delegated to an observer built with this controller, so assignments go through that observer
     * rather than a plain field.
     */
    var autoApplyMode: AutoApplyMode by AutoApplyModeObserver(AutoApplyMode.DEFAULT, this, 0)

    /**
     * Concurrent set, so fragments can be added or removed from other threads; while it is
     * non-empty updateFullscreen never enters fullscreen.
     */
    val fragmentsInFlight: MutableSet<Any> = Sets.newConcurrentHashSet()

    /**
     * Posts an album refresh only when the single selected furniture changes. Example: selecting
     * furniture 7 twice posts once; then clearing the selection (id null) differs from 7 and posts
     * again.
     */
    fun updateAlbum(presenter: VisualizationPresenter) {
        if (ModelConfiguration.isConfiguratorAlbumEnabled) {
            val furnitureId = presenter.model.currentState.getSingleSelectedConfiguration()?.furniture()?.id()
            val changed = lastFurnitureId != furnitureId
            // Stored before the check is acted on, so the next call compares against this
            // selection.
            lastFurnitureId = furnitureId
            if (changed) {
                presenter.runOnUiThread(RefreshAlbum(presenter))
            }
        }
    }

    fun refresh(force: Boolean = false) {
        controllerOp(RefreshToolbox(this, force))
    }

    /** Recomputes [toolboxState] and the banner recap; [animated] hides the banner. */
    fun refreshToolboxState(animated: Boolean = false) {
        controllerOp(BannerRecapRefreshOperation(this, animated))
    }

    /**
     * Acts only when the toolbar state is HIDDEN and then marks it DISPLAYED, so repeated calls
     * from several close branches are harmless.
     */
    fun showToolbar(presenter: VisualizationPresenter) {
        val toolbar = presenter.toolbar
        when (toolbar.b as ToolbarState) {
            ToolbarState.HIDDEN -> {
                toolbar.y(false)
                toolbar.b = ToolbarState.DISPLAYED
            }
            else -> {}
        }
    }

    /**
     * Mirror of showToolbar: acts only from DISPLAYED, so hiding twice has no further effect.
     */
    fun hideToolbar(presenter: VisualizationPresenter) {
        val toolbar = presenter.toolbar
        if (toolbar.b as ToolbarState == ToolbarState.DISPLAYED) {
            toolbar.z()
            toolbar.b = ToolbarState.HIDDEN
        }
    }

    fun setOpened(state: Boolean, peek: Boolean = true, poi: PoiDisplayOptions? = null) {
        // No operation is queued when the requested state already holds.
        if (opened != state) {
            controllerOp(SetOpened(this, state, peek, poi))
        }
    }

    fun setVisible(newState: Boolean, withAnimation: Boolean = true) {
        // Same guard as setOpened: a request matching the current visibility returns without
        // queuing anything.
        if (visible == newState) {
            return
        }
        controllerOp(ToggleVisibility(this, newState, withAnimation))
    }

    /** The form the toolbox operations call: [show] animates the change as in [changeToolbox]. */
    fun applyToolbox(presenter: VisualizationPresenter, mode: ToolboxMode, show: Boolean) =
        changeToolbox(presenter, mode, show)

    /**
     * Runs in two phases over the same listener registry: close whatever previous names, then open
     * whatever the new mode names; changed records whether either phase ran, for the recap
     * tracking at the end.
     */
    fun changeToolbox(presenter: VisualizationPresenter, toolbox: ToolboxMode, animate: Boolean) {
        // With no navigation host there is nobody to open or close on, so the request is
        // remembered for later and no state changes.
        if (presenter.listenerRegistry.navigationHosts.isEmpty()) {
            pendingToolbox = Pair(toolbox, animate)
            return
        }
        val previous = currentToolbox
        val sameToolbox = toolbox == previous
        val model = presenter.model
        val partSets = presenter.listenerRegistry
        var changed: Boolean
        // Only NO_TOOLBOX to NO_TOOLBOX skips the close phase; asking again for the toolbox
        // already open still closes it and reopens it below.
        if (toolbox == previous && toolbox == ToolboxMode.NO_TOOLBOX) {
            changed = false
        } else {
            // Close the previous toolbox
            when (previous) {
                ToolboxMode.CATALOG -> {
                    for (listener in partSets.navigationHosts) {
                        listener.closeCatalog()
                    }
                    showToolbar(presenter)
                }
                ToolboxMode.CATALOG_REPLACE -> {
                    for (listener in partSets.navigationHosts) {
                        listener.closeCatalogReplace()
                    }
                    showToolbar(presenter)
                }
                ToolboxMode.CONFIGURATION -> {
                    val state = nextConfigurationMenu
                    // Inside CONFIGURATION, a next menu with reuseExisting set skips the close, so
                    // hosts keep the open menu and the toolbar stays hidden.
                    if (!sameToolbox || state == null || !state.reuseExisting) {
                        for (listener in partSets.navigationHosts) {
                            listener.closeConfiguration()
                        }
                        // The linked point of information is closed only when leaving
                        // CONFIGURATION for another toolbox, not when swapping menus within it.
                        if (!sameToolbox) {
                            val current = nextConfigurationMenu
                            if (current != null) {
                                val configuration = model.currentState.getConfiguration(current.mainId)
                                if (configuration != null && configuration.isPOIClosingLinkedToConfigurationMenu()) {
                                    setOpened(false, true)
                                }
                            }
                        }
                        showToolbar(presenter)
                    }
                }
                ToolboxMode.DATASHEET -> {
                    for (listener in partSets.navigationHosts) {
                        listener.closeDatasheet()
                    }
                    showToolbar(presenter)
                }
                ToolboxMode.RECAP -> {
                    for (listener in partSets.navigationHosts) {
                        listener.closeRecap(ScopeFilter.ALL)
                    }
                    showToolbar(presenter)
                }
                ToolboxMode.RECAP_CART -> {
                    for (listener in partSets.navigationHosts) {
                        listener.closeRecap(ScopeFilter.CART)
                    }
                    showToolbar(presenter)
                }
                // POII and SCREENSHOTATOR_TOOLS close without showing the toolbar, matching their
                // open branches, which never hide it.
                ToolboxMode.POII -> {
                    for (listener in partSets.navigationHosts) {
                        listener.closePointOfInformation()
                    }
                }
                ToolboxMode.SETTINGS -> {
                    for (listener in partSets.navigationHosts) {
                        listener.closeSettings()
                    }
                    showToolbar(presenter)
                }
                ToolboxMode.SCREENSHOTATOR_TOOLS -> {
                    for (listener in partSets.navigationHosts) {
                        listener.closeScreenshotatorTools()
                    }
                }
                ToolboxMode.SHADE_CATEGORY_CHOOSER -> {
                    for (listener in partSets.navigationHosts) {
                        listener.closeShadeCategoryChooser()
                    }
                    showToolbar(presenter)
                }
                ToolboxMode.VIDEOS -> {
                    for (listener in partSets.navigationHosts) {
                        listener.closeVideos()
                    }
                    showToolbar(presenter)
                }
                else -> {}
            }
            // Reached for every pair except NONE to NONE, including opening from NO_TOOLBOX.
            changed = true
        }
        // Any target other than CONFIGURATION drops both configuration menus, so a later
        // CONFIGURATION switch needs a fresh menu set first.
        if (toolbox != ToolboxMode.CONFIGURATION) {
            nextConfigurationMenu = null
            previousConfigurationMenu = null
        }
        // currentToolbox is updated before updateFullscreen, which reads it, and before the open
        // phase.
        currentToolbox = toolbox
        updateFullscreen()
        val current = currentToolbox
        if (current != ToolboxMode.NO_TOOLBOX) {
            // Open the new toolbox
            when (current) {
                ToolboxMode.CATALOG -> {
                    // History is consulted only when the catalog opening hint is on, and then a
                    // current session is required.
                    val lastConfiguration = if (ModelConfiguration.isCatalogOpeningHintEnabled) {
                        ConfiguratorSession.current()!!.history().lastConfiguration()
                    } else {
                        null
                    }
                    val catalogConfiguration: Configuration?
                    if (lastConfiguration != null) {
                        // Furniture from the last configuration is marked seen even when that
                        // configuration has no collection and the catalog opens with null.
                        catalogConfiguration = if (lastConfiguration.hasCollection()) lastConfiguration else null
                        CatalogHints.get().markSeen(lastConfiguration.furniture().id())
                    } else {
                        catalogConfiguration = null
                    }
                    for (listener in partSets.navigationHosts) {
                        listener.openCatalog(catalogConfiguration)
                    }
                    hideToolbar(presenter)
                }
                ToolboxMode.CATALOG_REPLACE -> {
                    val configuration = presenter.model.currentState.getSingleSelectedConfiguration()
                    // Opens only for a single selected, displayable configuration that has a
                    // collection; otherwise nothing opens and the toolbar is left as is, though
                    // currentToolbox is already CATALOG_REPLACE.
                    if (configuration != null && configuration.canBeDisplayed() && configuration.collection() != null) {
                        for (listener in partSets.navigationHosts) {
                            listener.openCatalogReplace(configuration)
                        }
                        hideToolbar(presenter)
                    }
                }
                ToolboxMode.CONFIGURATION -> {
                    // Precondition: a menu state was set before switching to CONFIGURATION.
                    val state = nextConfigurationMenu!!
                    // Entering from another toolbox clears reuseExisting, so only a later change
                    // within CONFIGURATION can keep this menu open.
                    if (!sameToolbox) {
                        state.reuseExisting = false
                    }
                    // Ids with no configuration in the current state are dropped, then
                    // configurations that cannot be displayed are filtered out; an empty result
                    // opens nothing.
                    val displayable = state.ids
                        .mapNotNull { model.currentState.getConfiguration(it) }
                        .filter { it.canBeDisplayed() }
                    if (displayable.isNotEmpty()) {
                        needsRecap = pending
                        for (listener in partSets.navigationHosts) {
                            listener.openConfiguration(state)
                        }
                        val target = state.targetType
                        // The point of information opens with the menu only for an in-app target
                        // with exactly one displayable configuration whose POI opening is linked
                        // to the menu.
                        if (target.usesInAppConfig && displayable.size == 1
                            && displayable.first().isPOIOpeningLinkedWithConfigurationMenu()
                        ) {
                            // Example: accessories true and shades false gives ONLY_ACCESSORY_POI;
                            // the reverse gives ONLY_SHADE_POI; both true or both false gives
                            // ALL_POI.
                            val filter = if (target.includeAccessories && !target.includeShades) {
                                PoiFilter.ONLY_ACCESSORY_POI
                            } else if (!target.includeAccessories && target.includeShades) {
                                PoiFilter.ONLY_SHADE_POI
                            } else {
                                PoiFilter.ALL_POI
                            }
                            setOpened(true, true, PoiDisplayOptions(filter, PoiToolbarMode.NO_TOOLBAR, 0))
                        }
                        hideToolbar(presenter)
                    }
                }
                ToolboxMode.DATASHEET -> {
                    val configuration = presenter.model.currentState.getSingleSelectedConfiguration()
                    if (configuration != null) {
                        for (listener in partSets.navigationHosts) {
                            listener.openDatasheet(configuration)
                        }
                        hideToolbar(presenter)
                    }
                }
                ToolboxMode.RECAP -> {
                    for (listener in partSets.navigationHosts) {
                        listener.openRecap(ScopeFilter.ALL)
                    }
                    hideToolbar(presenter)
                }
                ToolboxMode.RECAP_CART -> {
                    for (listener in partSets.navigationHosts) {
                        listener.openRecap(ScopeFilter.CART)
                    }
                    hideToolbar(presenter)
                }
                ToolboxMode.POII -> {
                    // Opens only if showPointOfInformation stored a value; needsRecap is set so
                    // the later close is tracked.
                    val poi = pointOfInformation
                    if (poi != null) {
                        needsRecap = true
                        for (listener in partSets.navigationHosts) {
                            listener.openPointOfInformation(poi)
                        }
                    }
                }
                ToolboxMode.SETTINGS -> {
                    for (listener in partSets.navigationHosts) {
                        listener.openSettings()
                    }
                    hideToolbar(presenter)
                }
                ToolboxMode.SCREENSHOTATOR_TOOLS -> {
                    for (listener in partSets.navigationHosts) {
                        listener.openScreenshotatorTools()
                    }
                }
                ToolboxMode.SHADE_CATEGORY_CHOOSER -> {
                    // Nothing opens until shadeCategoryChooser is assigned.
                    val chooser = shadeCategoryChooser
                    if (chooser != null) {
                        for (listener in partSets.navigationHosts) {
                            listener.openShadeCategoryChooser(chooser)
                        }
                    }
                }
                ToolboxMode.VIDEOS -> {
                    val configuration = presenter.model.currentState.getSingleSelectedConfiguration()
                    if (configuration != null) {
                        val furniture: Furniture? = configuration.furniture()
                        // A null furniture or a null or empty video list both count as empty, so
                        // videos open only when there is at least one.
                        if (!furniture?.videos.isNullOrEmpty()) {
                            for (listener in partSets.navigationHosts) {
                                listener.openVideos(configuration)
                            }
                            hideToolbar(presenter)
                        }
                    }
                }
                else -> {}
            }
            // Set for every non-NONE target, even when its branch opened nothing because a
            // precondition failed.
            changed = true
        }
        // Tracking fires only for an animated change whose previous toolbox was CONFIGURATION or
        // POII, and only once, since needsRecap is cleared right after.
        if (animate && changed) {
            when (previous) {
                ToolboxMode.CONFIGURATION, ToolboxMode.POII -> if (needsRecap) {
                    TrackingEvent(3).enqueue()
                    needsRecap = false
                }
                else -> {}
            }
        }
    }

    fun closeOnConfigurationEvent() {
        // Only toolboxes in animatedToolboxes close, and only while the configuration flag allows
        // it.
        if (isClosedOnConfigurationEvent(currentToolbox)) {
            controllerOp(CloseToolbox(this))
        }
    }

    fun showConfigurationMenu(menu: AdapterState, goBack: Boolean) {
        controllerOp(SetAdapterState(this, menu, goBack))
    }

    fun setDisplayed(presenter: VisualizationPresenter, displayed: Boolean) {
        // Stored before the event is enqueued and the UI notification posted, so both see the new
        // value.
        this.displayed = displayed
        val callback = androidx.media3.common.f_2(5)
        val event = FlagEvent(8)
        event.enabled = displayed
        event.subscription = null
        event.errorHandler = callback
        event.enqueue()
        presenter.runOnUiThread(NotifyDisplayChanged(presenter))
    }

    /** The form the multi-selection refreshes call: [goBack] is the new displayed state. */
    fun applyDisplayed(presenter: VisualizationPresenter, goBack: Boolean) = setDisplayed(presenter, goBack)

    fun isToolboxOpen(includeAnimated: Boolean, includeFullscreen: Boolean, vararg toIgnore: ToolboxMode): Boolean {
        // A null result from controllerOp is read as closed.
        val open = controllerOp(IsToolboxOpen(includeAnimated, this, toIgnore, includeFullscreen))
        return open ?: false
    }

    fun isToolboxOpen(vararg ignore: ToolboxMode): Boolean {
        // Counts animated and fullscreen toolboxes as open.
        return isToolboxOpen(true, true, *ignore)
    }

    fun switchToolbox(toolbox: ToolboxMode) {
        controllerOp(SwitchToolbox(this, toolbox))
    }

    fun isConfigurationSelected(configuration: Configuration?): Boolean {
        // True only while CONFIGURATION is current and the configuration's instance id equals the
        // first id of the next menu; later ids are not checked.
        if (configuration == null || currentToolbox != ToolboxMode.CONFIGURATION) {
            return false
        }
        val instanceId = nextConfigurationMenu?.ids?.firstOrNull()
        return instanceId != null && instanceId == configuration.instanceId()
    }

    /**
     * Builds a configuration menu state for a hotspot and queues it with goBack false, as
     * showConfigurationMenu would.
     */
    fun applyInstance(
        configuration: Configuration,
        instanceIds: List<Long>,
        hotspot: PartInstance,
        type: Modifiable.ModifiableType,
        targetType: ConfigurationTarget,
        forward: Boolean
    ) {
        val hotspots = hotspot.location().targetsFor3D
        val icons: ArrayList<String> = ArrayList()
        val toolMode: ToolMode
        // SHADES picks ToolMode.SHADE and leaves icons empty; every other type picks REPLACE and
        // adds one icon entry per 3D target.
        if (type == Modifiable.ModifiableType.SHADES) {
            toolMode = ToolMode.SHADE
        } else {
            toolMode = ToolMode.REPLACE
            for (target in hotspots) {
                icons.add("")
            }
        }
        val pointInfo = ConfigPointInfo(
            configuration.instanceId(),
            toolMode,
            hotspot.location().parentId,
            hotspots!!,
            icons,
            false
        )
        val adapterState = AdapterState(
            targetType,
            configuration.instanceId(),
            instanceIds,
            forward,
            pointInfo
        )
        controllerOp(SetAdapterState(this, adapterState, false))
    }

    fun showPointOfInformation(pointOfInformation: PointOfInformation?) {
        // Stored before the refresh is queued, so the operation reads the new value; null is
        // accepted.
        this.pointOfInformation = pointOfInformation
        controllerOp(RefreshPointOfInformation(this))
    }

    fun toggleToolbox(toolbox: ToolboxMode) {
        // Example: with CATALOG open, toggling CATALOG switches to NO_TOOLBOX, while toggling
        // SETTINGS switches to SETTINGS.
        if (currentToolbox == toolbox) {
            switchToolbox(ToolboxMode.NO_TOOLBOX)
        } else {
            switchToolbox(toolbox)
        }
    }

    fun updateFullscreen() {
        // Fullscreen needs both an empty fragmentsInFlight and a current toolbox flagged
        // fullscreen.
        val fullscreen = fragmentsInFlight.isEmpty() && currentToolbox.isFullscreen
        if (fullscreen == this.fullscreen) {
            return
        }
        // Stored before acting, so a call made during the delay sees the new value and schedules
        // nothing more.
        this.fullscreen = fullscreen
        val action: () -> Unit = ApplyFullscreen(this, fullscreen)
        if (fullscreen) {
            action()
        } else {
            // Leaving fullscreen waits for the toolbox animation to end
            animationExecutor!!.schedule(
                RunnableAdapter(action, 1),
                ModelConfiguration.configuratorToolboxAnimDuration,
                TimeUnit.MILLISECONDS
            )
        }
    }

    /** One back step over the toolbox (as a back press that may close it); false once nothing is left to close. */
    fun popBackStack(): Boolean = controllerOp(HandleBackPress(true, this, emptyArray(), true)) as Boolean? ?: false

    /** The same back step, under the name the confirm dialogs use. */
    fun drainPending(): Boolean = popBackStack()

    override fun onBack() {
        // Back from the view is handed to the ToolboxChanged operation.
        controllerOp(ToolboxChanged(this))
    }

    override fun onClose() {
        // Queues the same operation as switchToolbox, with NO_TOOLBOX as the target.
        controllerOp(ToolbarHadleResetActionAction(this, ToolboxModeNone))
    }

    companion object {
        /**
         * Toolboxes eligible for closing on a configuration event: CONFIGURATION and
         * SHADE_CATEGORY_CHOOSER.
         */
        val animatedToolboxes: List<ToolboxMode> =
            listOf(ToolboxMode.CONFIGURATION, ToolboxMode.SHADE_CATEGORY_CHOOSER)

        fun isClosedOnConfigurationEvent(toolbox: ToolboxMode): Boolean {
            // Both conditions must hold; with the configuration flag off, no toolbox closes on
            // configuration events.
            return animatedToolboxes.contains(toolbox) && ModelConfiguration.isToolboxClosedOnConfigurationEvent
        }
    }
}
