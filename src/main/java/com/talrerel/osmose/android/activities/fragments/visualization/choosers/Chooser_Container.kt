/*
 * Hosts a tabbed part chooser: on attach it takes one ChooserController per scope from the host
 * activity (accessories, shades, themes, plus the targets chooser under the null key) and gives
 * each tab its own cached navigation fragment. A new chooser location arrives through updateTabs,
 * which rebuilds the tabs list and ends in refreshTabs; that hands the tabs to the select handler
 * and picks a tab through selectTab, whose view work is posted through updateView. The shared
 * state is tabs, selectedTab, currentTab, controllersByTab and navigationByTab. onAttach must fill
 * controllersByTab before onCreateView marks the controllers embedded, and onCreate must create
 * the select handler, since refreshTabs does nothing without it.
 */
package com.talrerel.osmose.android.activities.fragments.visualization.choosers

import com.talrerel.osmose.core.model.utils.parts.AutoApplyMode
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.settings.ChooserController as Chooser
import app.chooser6.ChooserTabItem
import app.chooser6.PartChooserSelectHandler
import app.configuration2.CategoryFilter
import app.configuration2.ConfigurableTargetItem
import app.configuration2.ConfigurationItem
import app.configuration2.MainMenuItem
import app.configuration2.MenuItem2
import app.configuration2.MenuType
import com.talrerel.osmose.android.activities.BaseActivity as ComponentHostActivity
import com.talrerel.osmose.android.activities.fragments.BaseFragment
import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.ChooserNavigationAccessories
import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.ChooserNavigationShades
import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.ChooserNavigationTargets
import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.ChooserNavigationThemes
import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.ChooserNavigation_Base
import com.talrerel.osmose.android.duvivier.R
import app.settings.ChooserController
import com.talrerel.osmose.core.model.interfaces.Modifiable
import com.talrerel.osmose.core.model.objects.server.Accessory
import com.talrerel.osmose.core.model.objects.server.AssemblyLocation
import app.command2.EditorCommand as ToolboxCommand
import app.configurator5.InstanceIdList
import app.configurator5.OpenTargetConfiguration
import app.configurator5.ToolboxMode
import app.presentation.state.ChooserTabListener
import app.events2.AccessoryListener
import sensor.events.ConfigurationListener2
import app.selection.PartLoadRequest
import app.chooser3.EnableSearchLambda
import app.recycler.SelectionActionMode
import app.recycler.SelectionMode
import app.recycler.StateListener
import app.core.ServiceLocator
import app.core.ToolboxSection
import app.chooser2.ChooserLocation
import app.chooser2.ChooserMode
import app.chooser2.ChooserScope
import app.chooser2.PartLoadingParams
import app.chooser.AccessoryRemovalAction
import app.chooser.ChooserSectionHolder
import app.chooser.BackPressHandler as ShowFlagRunnable
import com.talrerel.osmose.android.activities.fragments.controller
import app.chooser.ChooserViewBinder
import app.chooser.ButtonStateUpdater
import app.chooser.SameItemMatcher
import app.chooser.ToolTargetArgumentLookup
import app.recycler.RecyclerConfigurator

class Chooser_Container : BaseFragment<ChooserSectionHolder>(), AccessoryListener, ChooserTabListener, StateListener,
    ConfigurationListener2 {

    /**
     * Set by selectFirstShadeTab when no shades tab exists; resetShadeTabs clears it again before
     * rebuilding the tabs.
     */
    internal var noChooserTab = false
    /**
     * The target last passed to setConfigurationTarget. currentTarget only uses it while its
     * toolbox uses in-app configuration. While it is null, setConfigurationTarget skips restoring
     * the toolbox menu.
     */
    private var lastConfigurationTarget: InstanceIdList? = null
    internal var pendingTarget: InstanceIdList? = null

    /**
     * Read by chooserStateFor to map the chooser mode to a scope; onTargetRemoved drops it to
     * null.
     */
    internal var partLoadingParams: PartLoadingParams? = null

    override fun onAccessoryChanged(newProgress: PartLoadRequest) {

    }

    /** The part loading state, under the name the container's back and removal actions read. */
    internal val chooserState: PartLoadingParams? get() = partLoadingParams

    /**
     * Two modes map to each of accessories and shades, for example MODULE_CHOOSER gives
     * ACCESSORIES. Any other mode, or no loading params at all, gives null.
     */
    internal fun chooserStateFor(): ChooserScope? = when (partLoadingParams?.chooserMode) {
        ChooserMode.CHOOSER -> ChooserScope.ACCESSORIES
        ChooserMode.MODULE_CHOOSER -> ChooserScope.ACCESSORIES
        ChooserMode.SHADE_CHOOSER -> ChooserScope.SHADES
        ChooserMode.REMASTERED_SHADE_CHOOSER -> ChooserScope.SHADES
        ChooserMode.THEME_CHOOSER -> ChooserScope.THEMES
        else -> null
    }

    /**
     * Null when there is no current tab, when the tab is a main menu item (controllerFor gives
     * null), or when no controller is registered for it, as after onDetach clears the map.
     */
    internal fun contentFor() = currentTab?.let { controllerFor(it)?.requireChooserState() }

    /**
     * The accessory callbacks don't act inline; each posts its handling object to mainThread's
     * queue.
     */
    override fun onAccessoryAdded(accessory: Accessory) {
        mainThread.post(AccessoryAddedRunnable(this))
    }

    override fun onAccessoryQuantity(quantity: Long, accessory: Accessory) {
        mainThread.post(AccessoryQuantityRunnable(this, quantity, accessory))
    }

    /**
     * Only for a target whose toolbox uses in-app configuration: it re-subscribes under the same
     * key registerConfigurableTargetListener uses, with refresh set to false.
     */
    override fun onRefresh() {
        if (currentTarget().toolbox.usesInAppConfig) {
            subscriptions.subscribe(
                "ChooserConfigurableTargetDataKey",
                ControllerSubscriber(this, currentTarget(), false)
            )
        }
    }

    override fun onAccessoryRemoved(instanceId: Long, accessory: Accessory) {
        mainThread.post(AccessoryRemovalAction(this, instanceId, accessory))
    }

    /**
     * Any recycler state change re-syncs the action mode's selection with the tabs.
     */
    override fun onStateChanged() {
        refreshSelection()
    }

    /**
     * Created in onCreate together with selectionActionMode. While it is null, refreshTabs skips
     * all its work. Because both are set at once, refreshSelection can use !! on it once the
     * action mode exists.
     */
    internal var selectHandler: PartChooserSelectHandler? = null
    private var selectionActionMode: SelectionActionMode? = null

    /**
     * The fragment fills both roles the select handler takes. The action mode wraps that handler
     * in multiple selection.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val handler = PartChooserSelectHandler(this, this)
        selectHandler = handler
        selectionActionMode = SelectionActionMode(handler, SelectionMode.MULTIPLE_SELECTION)
    }

    /**
     * The highlighted tab. selectTab sets it only for a tab in the list; refreshTabs and
     * updateTabs may also replace it.
     */
    private var selectedTab: MenuItem2? = null

    /**
     * Registers with the primary model, then looks up the four controllers by their navigation
     * classes' keys. The host must be a ComponentHostActivity, or the cast throws.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        ServiceLocator.getPrimaryModel().addListener(this)
        controllersByTab[ChooserScope.ACCESSORIES] = (controller!! as ComponentHostActivity).getComponent(
            ChooserNavigationAccessories.chooserKey
        ) as ChooserController
        controllersByTab[ChooserScope.SHADES] = (controller!! as ComponentHostActivity).getComponent(
            ChooserNavigationShades.chooserKey
        ) as ChooserController
        controllersByTab[ChooserScope.THEMES] = (controller!! as ComponentHostActivity).getComponent(
            ChooserNavigationThemes.chooserKey
        ) as ChooserController
        controllersByTab[null] = (controller!! as ComponentHostActivity).getComponent(
            ChooserNavigationTargets.chooserKey
        ) as ChooserController

        // Each controller loses its view, its presenter and its secondary listeners, and is marked
        // not standalone, before this fragment is added as its listener. The secondary set is cast
        // to MutableCollection to clear it, so it must be mutable at runtime.
        for (chooser in controllersByTab.values) {
            chooser.let { chooserImpl ->
                chooserImpl.listeners.chooserView = null
                chooserImpl.listeners.chooserPresenter = null
                (chooserImpl.listenerSets.secondary as MutableCollection<*>).clear()

                chooserImpl.requireChooserState().standalone = false
                chooserImpl.addListener(this)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Fullscreen picks the fullscreen background. Every controller then gets that same color
        // and is marked embedded.
        val backgroundColor = when (fullscreen) {
            true -> R.color.part_chooser_background_fullscreen
            false -> R.color.part_chooser_background
        }
        controllersByTab.values.forEach { chooser ->
            chooser.let { cstate ->
                cstate.requireChooserState().embedded = true
                cstate.backgroundColor = backgroundColor
            }
        }

        // After inflation, the view binding is posted with the chosen color. On first creation
        // currentTarget is applied while lastConfigurationTarget is still null.
        return inflateView(
            inflater, container, savedInstanceState, R.layout.fragment_part_chooser__container
        ).also {
            mainThread.post(ChooserViewBinder(this, backgroundColor))
            setConfigurationTarget(currentTarget())
        }
    }

    /**
     * Reverses onAttach. Once the map is cleared, controllerFor, contentFor and getChooser return
     * null until the next attach.
     */
    override fun onDetach() {
        ServiceLocator.getPrimaryModel().removeListener(this)
        controllersByTab.values.forEach {
            it.removeListener(this)
        }
        controllersByTab.clear()

        super.onDetach()
    }


    /**
     * Each flag is computed once, on first read, by its delegate with this fragment. A later
     * change to what the delegate reads is not seen.
     */
    private val defaultTarget: InstanceIdList by lazy(ToolTargetArgumentLookup(this))
    internal val tabsEnabled: Boolean by lazy(TabsEnabledFlag(this))
    private val threeTabs: Boolean by lazy(ThreeTabsEnabledFlag(this))
    /**
     * The null key holds the targets chooser; the three scopes hold their own choosers.
     */
    internal val controllersByTab = mutableMapOf<ChooserScope?, ChooserController>()

    /**
     * updateTabs builds configuration tabs only for location kinds listed here; an empty list
     * means it builds none.
     */
    internal val scopedTypes = mutableListOf<ChooserScope>()
    override fun createViewHolder(root: View): ChooserSectionHolder {
        return ChooserSectionHolder(root)
    }

    internal val tabs = mutableListOf<MenuItem2>()
    internal var currentTab: MenuItem2? = null
    /**
     * One navigation per tab, filled lazily by getNavigation. refreshTabs prunes entries whose tab
     * has left the list, unless it is the current tab.
     */
    internal val navigationByTab = mutableMapOf<MenuItem2, ChooserNavigation_Base>()
    override fun onBackPressed(): Boolean = withViewsOr(
        ShowFlagRunnable(this),
        ShowFlagRunnable2(this)
    )

    internal val fullscreen: Boolean by lazy(FullscreenEnabledFlag(this))

    override fun addFilters(vararg refreshables: ToolboxSection) {
        val ready = ServiceLocator.getPrimaryModel().isInitialized
    }

    /**
     * Picks the first ConfigurationItem scoped to SHADES. If there is none, it flags noChooserTab
     * and leaves the selection as it is.
     */
    internal fun selectFirstShadeTab() {
        tabs.find { it is ConfigurationItem && it.scope == ChooserScope.SHADES }?.let { tab ->
            selectTab(tab)
        } ?: run {
            noChooserTab = true
        }
    }

    /**
     * Accessory and shade tabs get their section id under "TargetedSection"; themes get no
     * arguments. Target tabs get their filter serialized under "ChooserNavigationTabType". A main
     * menu item, like any other type, throws.
     */
    private fun navigationFor(tab: MenuItem2): ChooserNavigation_Base = when (tab) {
        is ConfigurationItem -> {
            // The inner when lists the three scopes with no else, so it must stay exhaustive if
            // the scope type gains a value.
            when (tab.scope) {
                ChooserScope.ACCESSORIES -> ChooserNavigationAccessories().apply {
                    arguments = Bundle().apply {
                        putLong("TargetedSection", tab.sectionId)
                    }
                }

                ChooserScope.SHADES -> ChooserNavigationShades().apply {
                    arguments = Bundle().apply {
                        putLong("TargetedSection", tab.sectionId)
                    }
                }

                ChooserScope.THEMES -> ChooserNavigationThemes()
            }
        }

        is ConfigurableTargetItem -> {
            ChooserNavigationTargets().apply {
                arguments = Bundle().apply {
                    putSerializable("ChooserNavigationTabType", tab.filter)
                }
            }
        }

        else -> throw IllegalArgumentException("Unsupported chooser tab $tab")
    }

    /**
     * The first call for a tab creates and stores its navigation. Later calls return that same
     * instance, so its state lasts across tab switches.
     */
    internal fun getNavigation(tab: MenuItem2): ChooserNavigation_Base =
        navigationByTab[tab] ?: navigationFor(tab).also { child ->
            navigationByTab[tab] = child
        }

    internal fun registerConfigurableTargetListener(target: InstanceIdList, refresh: Boolean, loaded: () -> Unit) {
        subscriptions.subscribe(
            "ChooserConfigurableTargetDataKey",
            ControllerSubscriber(this, target, refresh, loaded)
        )
    }

    /**
     * The menu is restored only when a target was set before, the new target uses in-app
     * configuration and the toolbox is in CONFIGURATION mode. Then the saved previous menu becomes
     * the next one. If a recap is needed, ToolboxCommand(3) is enqueued once and the flag cleared.
     */
    fun setConfigurationTarget(configurationTarget: InstanceIdList) {
        if (lastConfigurationTarget != null && configurationTarget.toolbox.usesInAppConfig) {
            ServiceLocator.getPrimaryModel().toolbox.apply {
                if (currentToolbox == ToolboxMode.CONFIGURATION) {
                    previousConfigurationMenu?.let { saved ->
                        nextConfigurationMenu = saved
                        if (needsRecap) {
                            ToolboxCommand(3).enqueue()
                            needsRecap = false
                        }
                    }
                }
            }
        }
        // The target is recorded only after the check above, so the first call never restores a
        // menu.
        lastConfigurationTarget = configurationTarget
        updateView(ChooserSwitchRunnable(this, configurationTarget))
    }

    internal fun removeTabsOfType(scope: ChooserScope) {
        tabs.removeAll(SameItemMatcher(scope))
    }

    /**
     * Returns false, and does nothing, when there is a single target and it hasn't changed. With
     * two configurable targets it re-applies and returns true even for the same target.
     * onTabClicked stops when it gets true.
     */
    fun resetConfigurationTarget(): Boolean {
        if (!hasMultipleTargets() && currentTarget() == lastConfigurationTarget) return false
        setConfigurationTarget(currentTarget())
        return true
    }

    /**
     * Drops every shades tab and clears the no-shades flag, then lets refreshTabs rebuild the list
     * and the selection.
     */
    internal fun resetShadeTabs() {
        removeTabsOfType(ChooserScope.SHADES)
        noChooserTab = false
        refreshTabs()
    }

    /**
     * A main menu tab changes no selection; it only posts EnableSearchLambda on the current tab's
     * navigation.
     */
    internal fun selectTab(tab: MenuItem2?, clearSelection: Boolean = false, updateVisualization: Boolean = false) {
        if (tab?.type == MenuType.MAIN_MENU) {
            currentTab?.let {
                val navigation = getNavigation(it)
                navigation.mainThread.post(EnableSearchLambda(navigation))
            }
            return
        }

        if (tabs.contains(tab)) {
            selectedTab = tab
        }

        // A tab with its own target opens that target's configuration through the toolbox and
        // leaves currentTab as it was. Re-selecting the current tab only refreshes its controller,
        // and only for a target tab. Any other tab is shown through ShowTabRunnable. With a null
        // tab and no current tab nothing happens; with a current tab, null is shown.
        val target = (tab as? ConfigurableTargetItem)?.target
        if (target != null) {
            ServiceLocator.getPrimaryModel().toolbox.let { toolbox ->
                toolbox.post(OpenTargetConfiguration(target, toolbox))
            }
        } else if (currentTab == tab) {
            if (tab is ConfigurableTargetItem) {
                controllerFor(tab)?.apply {
                    refresh()
                }
            }
        } else {
            updateView(ShowTabRunnable(this, tab, clearSelection, updateVisualization))
        }
    }

    // The tabs, the selected tab and their moves under the names the chooser's lambdas use.
    internal val menuItems: List<MenuItem2> get() = tabs
    internal val selectedItem: MenuItem2? get() = selectedTab
    internal val isFullScreen: Boolean get() = fullscreen
    internal val tabsAdapter: PartChooserSelectHandler? get() = selectHandler
    internal val recyclerBindings = mutableListOf<RecyclerConfigurator>()

    internal fun selectItem(item: MenuItem2) = selectTab(item)

    /**
     * Shows the tab without touching selectedTab, clearing nothing and leaving the visualization
     * as it is.
     */
    internal fun showTab(tab: MenuItem2?) = updateView(ShowTabRunnable(this, tab, false, false))

    /** Back inside the current tab's navigation. */
    internal fun handleBack(): Boolean = currentTab?.let { getNavigation(it).onBackPressed() } == true

    /** The part the chooser loads for was removed: its loading state is dropped and the views follow. */
    internal fun onTargetRemoved() {
        partLoadingParams = null
        refreshViews()
    }

    // The header as the tabs' controllers update it: the selected tab, whether it covers several
    // targets, the shown chooser's state and its header buttons.
    internal val subMenuParentResult: MenuItem2? get() = selectedTab
    /**
     * Reports hasMultipleTargets.
     */
    internal fun displayCardSongs() = hasMultipleTargets()
    internal val resultView get() = contentFor()
    /**
     * Posts a ButtonStateUpdater through updateView to update the header buttons.
     */
    fun toggleCloseButtonState() = updateView(ButtonStateUpdater(this))

    /** A chooser's new location, as its controller hands it on. */
    fun updateConfiguration(location: ChooserLocation?) = updateTabs(location)

    fun refreshViews() {
        updateView(RefreshViewsRunnable(this))
    }

    /** Set while a tab switch waits for its views; a shown tab clears it. */
    internal var refreshPending = false
        private set
    /**
     * Gives other classes write access, since the property's own setter is private.
     */
    internal fun setRefreshPending(pending: Boolean) { refreshPending = pending }

    /** The tab shown first: the first non-target tab, else the first tab. */
    internal fun findInitialItem(): MenuItem2? = tabs.find { it !is ConfigurableTargetItem } ?: tabs.firstOrNull()

    /**
     * Target tabs share the null-keyed chooser. A main menu item has no controller, and any other
     * type throws.
     */
    private fun controllerFor(tab: MenuItem2) = when (tab) {
        is ConfigurationItem -> controllersByTab[tab.scope]
        is ConfigurableTargetItem -> controllersByTab[null]
        is MainMenuItem -> null
        else -> throw IllegalArgumentException("Unsupported chooser tab $tab")
    }

    /**
     * Posts the tabs refresh first, then builds the list handed to the select handler. Outside
     * in-app config mode, an existing themes or target tab becomes menuItem. Only when neither
     * exists and the resource flag is on is a main menu item created and put at the front.
     */
    internal fun refreshTabs() {
        selectHandler?.let { selectHandler ->
            updateView(RefreshTabsRunnable(this))

            val allTabs = mutableListOf<MenuItem2>()
            var menuItem = when (isInAppConfigMode()) {
                false -> {
                    tabs.find {
                        it is ConfigurationItem && it.scope == ChooserScope.THEMES || it is ConfigurableTargetItem
                    } ?: if (resources.getBoolean(R.bool.display_part_chooser_main_menu)) {
                        MainMenuItem(!currentTarget().toolbox.includeAccessories)
                            .also { allTabs.add(it) }
                    } else {
                        null
                    }
                }
                true -> null
            }
            allTabs.addAll(tabs)
            // Every tab is reset to unchecked and enabled. If tabs are iconified, menuItem is then
            // checked, and enabled only when tabs holds exactly one entry. For example, a themes
            // tab plus an accessories tab leaves themes checked but disabled.
            allTabs.forEach { tab ->
                tab.checked = false
                tab.enabled = true
            }
            menuItem?.let { item ->
                if (resources.getBoolean(R.bool.iconify_part_chooser_tabs)) {
                    item.checked = true
                    item.enabled = tabs.size == 1
                }
            }
            selectHandler.submitItems(allTabs.map(::ChooserTabItem))

            // Keeps selectedTab while it is still in tabs. A reselection is forced outside in-app
            // config mode when more than one tab exists and the current tab is a
            // configurable-targets tab.
            val currentSelection = tabs.find { it == selectedTab }
            var shouldSelectFirstTab = currentSelection == null
            if (!isInAppConfigMode() && !shouldSelectFirstTab && tabs.size > 1 && currentTab?.type == MenuType.CONFIGURABLE_TARGETS) {
                shouldSelectFirstTab = true
            }
            // The first tab whose type isn't CONFIGURABLE_TARGETS is chosen, else the first tab,
            // with its selection cleared. The visualization is updated only when leaving a targets
            // tab.
            if (shouldSelectFirstTab) {
                tabs.find {
                    it !is ConfigurableTargetItem
                }?.let {
                    selectTab(
                        tabs.find { tab -> tab.type != MenuType.CONFIGURABLE_TARGETS },
                        clearSelection = true,
                        updateVisualization = currentTab?.type == MenuType.CONFIGURABLE_TARGETS
                    )
                } ?: selectTab(
                    tabs.firstOrNull(),
                    clearSelection = true,
                    updateVisualization = currentTab?.type == MenuType.CONFIGURABLE_TARGETS
                )
            } else {
                selectedTab = currentSelection
            }

            // The current tab's controller refreshes whatever the outcome. Then cached navigations
            // whose tab has left the list are dropped, except the current one.
            currentTab?.let(::controllerFor)?.let { chooser ->
                chooser.refresh()
            }
            navigationByTab.keys.filter {
                it !in tabs && it != currentTab
            }.forEach(navigationByTab::remove)
        }
    }

    /**
     * The old action mode is finished first. Outside in-app config mode, the select handler's
     * first other item is selected, then the selected tab is selected as a ChooserTabItem.
     */
    internal fun refreshSelection() {
        selectionActionMode?.let { actionMode ->
            actionMode.finishActionMode()

            selectHandler!!.let { selectHandler ->
                if (!isInAppConfigMode()) {
                    selectHandler.otherItems.firstOrNull()?.let { item ->
                        actionMode.handleItemSelect(item)
                    }
                }
                selectedTab?.let { tab ->
                    actionMode.handleItemSelect(ChooserTabItem(tab))
                }
            }
        }
    }

    /**
     * Skipped when the fragment isn't added, so the requireContext calls below can rely on a
     * context.
     */
    internal fun updateTabs(pos: ChooserLocation?) {
        if (isDetached || !isAdded) return

        tabs.let { configurations ->
            if (pos == null) {
                configurations.clear()
            }

            // Themes yield one item for a single null entry; accessories and shades yield one item
            // per entry. For example, a shades location with three entries gives three items.
            val updatedConfiguration = pos?.takeIf { it.kind in scopedTypes }?.let { chooserPosition ->
                val scopeList = when (chooserPosition.kind) {
                    ChooserScope.THEMES -> listOf(null)
                    ChooserScope.ACCESSORIES,
                    ChooserScope.SHADES,
                    -> chooserPosition.entries
                }
                scopeList.map { scope ->
                    ConfigurationItem(chooserPosition, scope)
                }
            }.orEmpty()

            // Select the target tab matching the category of the shown location
            if (pos != null && isInAppConfigMode()) {
                // For accessories the filter is MODULES only when a modifiable exists and its
                // first accessory location, filtered for the first target, is modular. A missing
                // modifiable or location gives ACCESSORIES.
                val filter = when (pos.kind) {
                    ChooserScope.ACCESSORIES -> {
                        val selection = pos.partLoadingInfo
                        val modifiable = selection.modifiable
                        val modularLocation = if (modifiable != null) {
                            val partTarget = selection.targets.firstOrNull()
                            val locations = modifiable.filteredTargets<AssemblyLocation>(
                                Modifiable.ModifiableType.ACCESSORIES,
                                partTarget?.targetForCompatibility()
                            )
                            val location = locations.firstOrNull()
                            if (location != null) {
                                val configuration = modifiable.configuration()
                                location.isModularLocation(
                                    configuration?.accessoryOnParentAndLocation(modifiable.idAsParent(), location.id())
                                )
                            } else {
                                false
                            }
                        } else {
                            false
                        }
                        if (modularLocation) CategoryFilter.MODULES else CategoryFilter.ACCESSORIES
                    }
                    ChooserScope.SHADES -> CategoryFilter.SHADES
                    else -> null
                }
                // The selection moves to the target tab with the matching filter, taken from the
                // list as it stands before the rebuild below.
                configurations.find { it is ConfigurableTargetItem && it.filter == filter }?.let { tab ->
                    selectedTab = tab
                }
            }

            ChooserItemsRestorer(pos, this, updatedConfiguration).let { restorer ->
                if (currentTarget().toolbox.usesInAppConfig) {
                    val targetsList = controllersByTab[null]?.requireChooserState()?.targets
                    // In in-app config mode the list is rebuilt from the targets chooser as up to
                    // three target tabs, in the order modules, accessories, shades. Each uses the
                    // first target of its kind, and the restorer is not invoked on this path.
                    if (isInAppConfigMode()) {
                        configurations.clear()

                        targetsList?.let { targets ->
                            targets.selfReplacement?.let { eligibleTarget ->
                                configurations.add(
                                    ConfigurableTargetItem(
                                        requireContext(), currentTarget().toolbox, CategoryFilter.MODULES,
                                        eligibleTarget
                                    )
                                )
                            }

                            if (targets.nonShadeTargets.isNotEmpty()) {
                                configurations.add(
                                    ConfigurableTargetItem(
                                        requireContext(), currentTarget().toolbox, CategoryFilter.ACCESSORIES,
                                        targets.nonShadeTargets.first()
                                    )
                                )
                            }

                            if (targets.shadeTargets.isNotEmpty()) {
                                configurations.add(
                                    ConfigurableTargetItem(
                                        requireContext(), currentTarget().toolbox, CategoryFilter.SHADES,
                                        targets.shadeTargets.first()
                                    )
                                )
                            }
                        }
                    } else {
                        //Clean targets
                        configurations.removeAll(NavigationInstanceFilter)

                        //Insert all target at 0
                        configurations.add(
                            0, ConfigurableTargetItem(
                                requireContext(), currentTarget().toolbox, CategoryFilter.ALL,
                                targetsList?.configurableTargets?.firstOrNull()
                            )
                        )
                        restorer.invoke()
                    }

                    // After the tab is selected, refreshTabs always runs, whichever branch was
                    // taken.
                    selectTab(updatedConfiguration.firstOrNull() ?: selectedTab, false, false)
                } else {
                    restorer.invoke()
                }
                refreshTabs()
            }
        }
    }

    /**
     * The last target counts only while its toolbox uses in-app configuration. Otherwise, as
     * before any call of setConfigurationTarget, the default target is used.
     */
    fun currentTarget(): InstanceIdList = lastConfigurationTarget?.takeIf {
        it.toolbox.usesInAppConfig
    } ?: defaultTarget

    /**
     * False while the selected tab carries its own target. Otherwise it is true only in an in-app
     * config toolbox whose targets chooser lists more than one configurable target, for example
     * two targets under an ALL tab whose target is null.
     */
    fun hasMultipleTargets(): Boolean = (selectedTab as? ConfigurableTargetItem)?.target == null && when (currentTarget().toolbox.usesInAppConfig) {
        true -> {
            controllersByTab[null]?.requireChooserState()?.targets?.configurableTargets.orEmpty().size > 1
        }
        else -> {
            false
        }
    }

    /**
     * Needs both the toolbox's in-app configuration and the threeTabs flag.
     */
    fun isInAppConfigMode(): Boolean = currentTarget().toolbox.usesInAppConfig && threeTabs

    /**
     * Clicking the selected tab acts as back inside the current tab's navigation. Outside in-app
     * config mode, a targets tab first tries resetConfigurationTarget and stops if that re-applied
     * the target.
     */
    fun onTabClicked(tab: MenuItem2) {
        if (selectedTab == tab) {
            currentTab?.let { getNavigation(it).onBackPressed() }
        } else {
            if (tab.type == MenuType.CONFIGURABLE_TARGETS && !isInAppConfigMode() && resetConfigurationTarget()) {
                return
            }
            selectTab(tab)
        }
    }

    companion object {

        /**
         * Held on the companion, so every container shares one value; null means it was never set.
         */
        var lastFlag: Boolean? = null

        fun getAutoOpenChooserTools(): Boolean? = lastFlag

        fun setAutoOpenChooserTools(value: Boolean?) {
            lastFlag = value
        }

        // The container's parts as its Java listeners and consumers read them.
        @JvmStatic
        fun getHost(container: Chooser_Container) = container.host

        /** The targets chooser (under the null key). */
        @JvmStatic
        fun getChooser(container: Chooser_Container): Chooser? = container.controllersByTab[null]

        /**
         * The targets chooser's data, or null while no controllers are registered.
         */
        @JvmStatic
        fun getSearchState(container: Chooser_Container) = container.controllersByTab[null]?.chooserData

        /**
         * Forwards to updateTabs, with the same handling of a null location.
         */
        @JvmStatic
        fun applySearchSettings(container: Chooser_Container, location: ChooserLocation?) = container.updateTabs(location)

        /**
         * Returns the live cache itself under a read-only type, so later additions and prunes show
         * through it.
         */
        @JvmStatic
        fun getNavigations(container: Chooser_Container): Map<MenuItem2, ChooserNavigation_Base> = container.navigationByTab

        /**
         * The current tab also serves as the key of its navigation in getNavigations.
         */
        @JvmStatic
        fun getCurrentNavigationKey(container: Chooser_Container) = container.currentTab

        /** The apply-everywhere switch forces auto-apply; off, the captured toggle keeps it on the module. */
        @JvmStatic
        fun autoApplyMode(onModule: Boolean, applyEverywhere: android.widget.CompoundButton): AutoApplyMode = when {
            // A checked switch wins whatever onModule is. With it unchecked, onModule true gives
            // FORCE_AUTOAPPLY_ON_MODULE, and false gives FORCE_NO_AUTOAPPLY.
            applyEverywhere.isChecked -> AutoApplyMode.FORCE_AUTOAPPLY
            onModule -> AutoApplyMode.FORCE_AUTOAPPLY_ON_MODULE
            else -> AutoApplyMode.FORCE_NO_AUTOAPPLY
        }
    }
}
