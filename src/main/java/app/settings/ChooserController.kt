/*
 * Runs one chooser (shades, accessories, themes, or configurable targets when the type is null)
 * over a SearchState held by the navigation base, with the type fixed by the instance key. A
 * request enters through applySearchState: it stores the request, resets the sections when the
 * request changed, and calls loadData. loadData builds a Single, either from the known location or
 * from the request through a presenter op, and subscribes it under the DATA key. refreshItems
 * fetches items and pushes them to every registered section view. addListener fills the view,
 * presenter and section slots, and saveState2 and restoreState2 carry the search fields through a
 * Bundle.
 */
package app.settings

import android.content.Context
import android.os.Build
import android.os.Bundle
import app.chooser2.AssemblyLookup
import app.chooser2.ChooserPreloadFilter
import app.chooser2.ChooserEntry as ChooserSection
import app.chooser2.ConfigurationSearchOp
import app.chooser2.PartChooserItemsLambda
import app.chooser2.PrefetchShades
import app.chooser2.ChooserScope as ScopeRegistryInternal
import app.chooser2.ChooserLocation as SearchSettings
import app.chooser2.PartChooserStateFactory
import app.chooser2.ShadeLoader
import app.chooser2.ConfigurationRequest as ShadeRequest
import app.chooser2.ConfigurationLevel
import app.chooser2.ShadeSearchLambda as ShadeSearchCountOp
import app.chooser2.ThemeChooserBuilder
import catalog.ThemeSearchCountOp
import com.talrerel.osmose.android.activities.fragments.visualization.choosers.Chooser_Container
import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.ChooserNavigation_Base
import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.content.Chooser_Base
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.core.model.configuration.ModelConfiguration
import com.talrerel.osmose.core.model.enums.enums_3d.ConfigurationPartType
import com.talrerel.osmose.core.model.enums.shades.ShadeOpacityStyle
import com.talrerel.osmose.core.model.enums.shades.ShadeRotationStyle
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.runtime.PartChooserItem
import com.talrerel.osmose.core.model.objects.runtime.search.shades.ShadeSearch
import com.talrerel.osmose.core.model.objects.server.Accessory
import com.talrerel.osmose.core.model.objects.server.Structure
import app.presentation.state.CatalogArgs
import app.presentation.state.ChooserControllerHost
import app.presentation.state.ChooserTabListener
import app.presentation.state.Chooser
import app.chooser3.SearchApplyLabelSetter
import app.presentation.state.HeaderAction
import app.presentation.state.SearchState
import app.presentation.state.SearchStateBase
import app.presentation.state.SectionsView
import controllers.ShadeFlags
import app.db2.DataAccess
import app.diagnostics.DebugLogs
import app.filter.AccessoriesChooserFactory as AccessoriesFilter
import app.filter.DisplayFilter
import app.filter.ShadesChooserFactory as ShadesFilter
import app.filter.ConfigurableTargetsChooserFactory as TargetsFilter
import app.filter.ThemesChooserFactory as ThemesFilter
import app.configuration2.MenuType
import app.navigation.BackStackItem
import app.core.ServiceLocator
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.schedulers.Schedulers
import app.settings.ResultType as DialogKeys
import java.math.BigDecimal
import java.sql.SQLDataException
import java.util.Locale
import java.util.Objects

/**
 * Implements Chooser for one instance key and keeps its listener slots in `listeners`; most
 * methods branch on chooserType, and an unhandled type ends in IllegalArgumentException.
 */
class ChooserController(instanceKey: CatalogArgs) : NavigationController(instanceKey), Chooser {
    /**
     * Holds the tab view, the presenter and the list of section views that addListener registers;
     * loadData, refreshItems and setLoading walk that list.
     */
    @JvmField
    val listeners: ChooserState = ChooserState()
    /**
     * Read only by applyAccessorySelection: when the selection is user-initiated, this alone
     * decides whether shades are shown.
     */
    @JvmField
    var forceReload = false
    /**
     * Read by applyAccessorySelection for selections that are not user-initiated, where shades
     * show only if this and shadesSelectable are both true.
     */
    @JvmField
    var needsRefresh = true
    /**
     * Hash of the last request that applySearchState reset sections for. A request whose hashCode
     * equals it, including 0 before any load, keeps the current section items.
     */
    @JvmField
    var lastLoadedHash: Int = 0
    @JvmField
    var backgroundColor = R.color.background_darker
    /**
     * Maps the instance key once at construction. TARGETS gives null and any other unlisted key
     * throws, so a built controller only holds SHADES, ACCESSORIES, THEMES or null.
     */
    @JvmField
    val chooserType: ScopeRegistryInternal? = when (instanceKey) {
        CatalogArgs.CHOOSER_SHADES -> ScopeRegistryInternal.SHADES
        CatalogArgs.CHOOSER_ACCESSORIES -> ScopeRegistryInternal.ACCESSORIES
        CatalogArgs.CHOOSER_THEMES -> ScopeRegistryInternal.THEMES
        CatalogArgs.CHOOSER_TARGETS -> null
        else -> throw IllegalArgumentException("Unsupported instance key : " + instanceKey.name)
    }
    /**
     * Only consulted for non-user selections in applyAccessorySelection, together with
     * needsRefresh.
     */
    @JvmField
    var shadesSelectable: Boolean = false

    /**
     * Casts the base navigation state. createNavigationState returns a SearchState, which is the
     * type this cast relies on.
     */
    val chooserData: SearchState
        get() = navigationState as SearchState

    /** The chooser's search state, as the chooser container reads it. */
    fun requireChooserState(): SearchState = chooserData

    /**
     * Gives the Chooser interface the same SearchState that chooserData returns.
     */
    override fun selectionState(): SearchState = chooserData

    /**
     * loadData needs this to be non-null before it loads anything; applySearchState is where it
     * gets set.
     */
    val currentSearch: ShadeRequest?
        get() = chooserData.shadeSearchId

    /** Number of results the current search would give, 0 when nothing can be counted. */
    fun searchCountSingle(): Single<*> {
        // With no location there is nothing to count, so every type gets 0 here, including the
        // null type that would otherwise throw below.
        val searchSettings: SearchSettings = chooserData.location ?: return Single.just(0L)

        return when (chooserType) {
            // Accessories are never counted, so the title shows 0 for them once a location exists.
            ScopeRegistryInternal.ACCESSORIES -> Single.just(0L)

            // A null from the presenter falls back to 0 for shades.
            ScopeRegistryInternal.SHADES -> ServiceLocator.getPrimaryModel()
                .partChooserPresenter
                .execute(ShadeSearchCountOp(searchSettings)) as Single<*>?
                ?: Single.just(0L)

            // For themes a null from the presenter becomes an error Single instead of 0, so
            // subscribers see a failure rather than a zero count.
            ScopeRegistryInternal.THEMES -> ServiceLocator.getPrimaryModel()
                .partChooserPresenter
                .execute(ThemeSearchCountOp(searchSettings)) as Single<*>?
                ?: Single.error(IllegalStateException("Controller not available"))

            else -> throw IllegalArgumentException("Unsupported chooser type : " + chooserType?.name)
        }
    }

    /**
     * Posts action code 2 to the UI thread only while ready; `activity!!` throws if ready is true
     * but no activity is attached.
     */
    fun refreshOnUiThread() {
        if (ready) {
            activity!!.runOnUiThread(ActionRunnable(this, 2))
        }
    }

    /** Shows the search title, followed by the result count when one is known. */
    fun updateSearchTitle(count: Long?) {
        // Does nothing until ready. For example, count 12 gives the search string followed by "
        // (12)", formatted with the default locale, while null gives the search string alone.
        if (ready) {
            val title = if (count != null) {
                String.format(
                    Locale.getDefault(), "%s (%d)",
                    app.merged.TextHelpers.stringOfPresenter(this, R.string.search), count
                )
            } else {
                app.merged.TextHelpers.stringOfPresenter(this, R.string.search)
            }
            val presenter = listeners.chooserPresenter
            // The label is set only when a presenter is registered, and only once its view is
            // ready.
            if (presenter != null) {
                val base = presenter as ChooserNavigation_Base
                base.runWhenViewReady(SearchApplyLabelSetter(title))
            }
        }
    }

    /**
     * Reacts to a navigation change through the filter on top of the search type stack; with no
     * filter on top nothing happens.
     */
    override fun onNavigationChanged(newNavigation: ArrayList<*>) {
        val displayFilter = chooserData.searchType?.peekTop() as DisplayFilter?

        if (displayFilter != null) {
            var value: Long? = null
            // A resolved section sets the category value: the filter's parentId, or -1 when that
            // is null. The sub menu id stays 0 unless the section has one.
            val subMenuParentId = displayFilter.resolveSection(chooserData)
            var subMenuId: Long = 0

            if (subMenuParentId != null) {
                val section = subMenuParentId.section
                if (section != null) {
                    subMenuId = section.id
                }
                value = displayFilter.parentId ?: -1L
            }

            // Example: section id 5 and no parentId give subMenuId 5 and value -1, and the active
            // shade search, if any, receives (5, -1).
            if (value != null) {
                val search: ShadeSearch? = chooserData.findActiveShadeSearch()
                search?.setSectionAndCategory(subMenuId, value)
            }

            // Reloads only when the display mode shows search results and a shade search is
            // active, and either no section was resolved or the category value has no entry in
            // selectedByTarget yet.
            if (displayFilter.displayMode.displaysSearchResults() && chooserData
                    .isShadeSearchActive() && (value == null || !chooserData.selectedByTarget.containsKey(
                    value
                ))
            ) {
                chooserData.hasResults = true
                loadData()
            }
        }
    }

    /**
     * Rebuilds the search fields written by saveState2; this is the only place restore can throw,
     * when the view flags are missing.
     */
    override fun restoreState2(savedInstanceState: Bundle) {
        // Cleared first, so a missing id (read as -1), a null load or an SQL failure all leave no
        // configuration.
        chooserData.configuration = null

        val configurationId: Long = savedInstanceState.getLong(
            keyFor(
                CONFIGURATION_KEY
            ), -1
        )

        try {
            val configuration: Configuration? =
                DataAccess.getConfigurationData().loadConfiguration(configurationId)

            if (configuration != null) {
                chooserData.configuration = configuration
            }
        } catch (e: SQLDataException) {
            DebugLogs.silentError(e).reporter.report()
        }

        // From TIRAMISU (API 33) onward the typed getSerializable overload is used; older releases
        // use the untyped call and a cast. Each key absent from the bundle reads back as null.
        val sdkInt = Build.VERSION.SDK_INT
        val surfaceKey = keyFor(SURFACE_TO_FILL_KEY)
        chooserData.minimumPrice = if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
            savedInstanceState.getSerializable(surfaceKey, BigDecimal::class.java)
        } else {
            savedInstanceState.getSerializable(surfaceKey) as BigDecimal?
        }
        val guidanceKey = keyFor(GUIDANCE_KEY)
        chooserData.queryText = if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
            savedInstanceState.getSerializable(guidanceKey, String::class.java)
        } else {
            savedInstanceState.getSerializable(guidanceKey) as String?
        }
        val guidanceSectionKey = keyFor(GUIDANCE_SECTION_KEY)
        chooserData.sortKey = if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
            savedInstanceState.getSerializable(guidanceSectionKey, String::class.java)
        } else {
            savedInstanceState.getSerializable(guidanceSectionKey) as String?
        }

        val viewConfigurationKey = keyFor(VIEW_CONFIGURATION_KEY)
        // saveState2 always writes this key, so it is present in any bundle that saveState2
        // filled.
        val listHistory: ShadeFlags =
            (if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
                savedInstanceState.getSerializable(viewConfigurationKey, ShadeFlags::class.java)
            } else {
                savedInstanceState.getSerializable(viewConfigurationKey) as ShadeFlags?
            }) ?: throw IllegalStateException(
                "Could not retrieve $viewConfigurationKey serializable value."
            )

        // The four flags are copied into the existing flags object instead of replacing it, so
        // anything already holding that object sees the restored values.
        val flags = chooserData.viewConfigurationFlags
        flags.searchEnabled = listHistory.searchEnabled
        flags.backDisabled = listHistory.backDisabled
        flags.rotationActivable = listHistory.rotationActivable
        flags.opacityActivable = listHistory.opacityActivable
        // hasResults is set so that a later loadData is not skipped by its hasResults check.
        chooserData.isLoading = false
        chooserData.hasResults = true
    }

    override fun saveState2(outState: Bundle) {
        val data = chooserData
        // Only non-null fields are written. The configuration is stored by instanceId and loaded
        // again from DataAccess on restore.
        data.configuration?.let {
            outState.putLong(
                keyFor(
                    CONFIGURATION_KEY
                ), it.instanceId()
            )
        }
        data.minimumPrice?.let { outState.putSerializable(keyFor(SURFACE_TO_FILL_KEY), it) }
        data.queryText?.let { outState.putSerializable(keyFor(GUIDANCE_KEY), it) }
        data.sortKey?.let { outState.putSerializable(keyFor(GUIDANCE_SECTION_KEY), it) }
        // Written unconditionally; restoreState2 throws when this key is missing.
        outState.putSerializable(keyFor(VIEW_CONFIGURATION_KEY), data.viewConfigurationFlags)
    }

    /**
     * Recomputes the header's back and search buttons for the new current item, only while ready.
     */
    override fun onCurrentItemChanged(currentItem: BackStackItem) {
        val item = currentItem as DisplayFilter
        if (ready) {
            var displayCardSongs: Boolean
            val data = chooserData
            val backDisabled: Boolean = data.viewConfigurationFlags.backDisabled
            val chooserView = listeners.chooserView
            if (chooserView != null) {
                val container =
                    chooserView as Chooser_Container
                val subMenuParentResult =
                    container.subMenuParentResult
                // A configurable-targets sub menu counts as not showing sub menus, the same as
                // having no view at all.
                if (subMenuParentResult?.type == MenuType.CONFIGURABLE_TARGETS) {
                    displayCardSongs = false
                } else {
                    displayCardSongs = container.displayCardSongs()
                }
            } else {
                displayCardSongs = false
            }
            // The back button is hidden at the root of the navigation, unless the container shows sub menus
            if (!displayCardSongs && data.searchType?.isRootOnly() == true) {
                displayCardSongs = true
            } else {
                displayCardSongs = false
            }
            // Inverts the result into the BACK button state: visible only when neither the root
            // check nor backDisabled applies.
            displayCardSongs = !(displayCardSongs || backDisabled)
            val cache = data.resultCache
            cache.setButtonRawState(HeaderAction.BACK, displayCardSongs)
            // SEARCH is shown according to canDisplaySearch and marked active while a shade search
            // is active.
            cache.setButtonRawState(HeaderAction.SEARCH, canDisplaySearch())
            cache.setButtonActive(HeaderAction.SEARCH, chooserData.isShadeSearchActive())
            val view = listeners.chooserView

            if (view != null) {
                val container: Chooser_Container = view as Chooser_Container
                container.toggleCloseButtonState()
            }
        }
    }

    /**
     * Builds the load Single from the location. searchActive reaches only the shades op, and the
     * shades op also receives minimumPrice as the surface.
     */
    fun getChooserObservable(searchActive: Boolean): Single<*> {
        // With no location the error is returned as a Single rather than thrown.
        val searchSettings: SearchSettings =
            chooserData.location
                ?: return Single.error<Any>(
                    IllegalStateException("No chooser configuration available")
                )

        return when (chooserType) {
            ScopeRegistryInternal.SHADES -> {
                val presenter = ServiceLocator.getPrimaryModel()
                    .partChooserPresenter
                val surface = chooserData.minimumPrice
                presenter.execute(
                    PrefetchShades(
                        searchSettings,
                        searchActive,
                        presenter,
                        surface
                    )
                ) as Single<*>?
                    ?: Single.error(
                        IllegalStateException("No controller available")
                    )
            }

            // For accessories a null from the presenter throws at once, unlike the shades and
            // themes branches, which return an error Single.
            ScopeRegistryInternal.ACCESSORIES -> {
                val presenter = ServiceLocator.getPrimaryModel()
                    .partChooserPresenter
                presenter.execute(
                    ChooserPreloadFilter(
                        searchSettings,
                        presenter
                    )
                ) as Single<*>?
                    ?: throw IllegalStateException("Controller is not ready")
            }

            ScopeRegistryInternal.THEMES -> {
                val presenter = ServiceLocator.getPrimaryModel()
                    .partChooserPresenter
                presenter.execute(
                    ConfigurationSearchOp(
                        searchSettings,
                        presenter
                    )
                ) as Single<*>?
                    ?: Single.error(IllegalStateException("Controller not available"))
            }

            else -> throw IllegalArgumentException("Unsupported chooser type : " + chooserType?.name)
        }
    }

    /**
     * Returns an empty list when no location is set.
     */
    fun fetchChooserItems(): List<PartChooserItem> {
        val searchSettings: SearchSettings =
            chooserData.location ?: return emptyList()

        return when (chooserType) {
            // Shades return the presenter's own collected list.
            ScopeRegistryInternal.SHADES -> ServiceLocator.getPrimaryModel()
                .partChooserPresenter
                .collectChooserItems(
                    searchSettings,
                    chooserData.sectionItems
                )

            // Accessories and themes pass a fresh list into their op and return that list with
            // whatever execute added to it.
            ScopeRegistryInternal.ACCESSORIES -> {
                val presenter = ServiceLocator.getPrimaryModel()
                    .partChooserPresenter
                val sections = chooserData.sectionItems
                ArrayList<PartChooserItem>().also {
                    presenter.execute(
                        PartChooserItemsLambda(
                            searchSettings,
                            presenter,
                            sections,
                            it
                        )
                    )
                }
            }

            ScopeRegistryInternal.THEMES -> {
                val presenter = ServiceLocator.getPrimaryModel()
                    .partChooserPresenter
                val sections = chooserData.sectionItems
                ArrayList<PartChooserItem>().also {
                    presenter.execute(
                        ThemeChooserBuilder(
                            presenter,
                            sections,
                            it
                        )
                    )
                }
            }

            else -> {
                throw IllegalArgumentException("Unsupported chooser type : " + chooserType?.name)
            }
        }
    }

    /**
     * Search can be shown only when the state is not marked available, since otherwise no filter
     * is read and the result is false.
     */
    fun canDisplaySearch(): Boolean {
        val data = chooserData
        var displayFilter: DisplayFilter? = null
        if (!data.isAvailable) {
            displayFilter = chooserData.searchType?.peekTop() as DisplayFilter?
        }

        // Also requires the view's searchEnabled flag and a top filter whose display mode shows
        // search results.
        return chooserData.viewConfigurationFlags.searchEnabled && displayFilter != null && displayFilter.displayMode
            .displaysSearchResults()
    }

    /**
     * loadData passes this as searchActive when it builds from a location.
     */
    val isSearchAvailable: Boolean
        get() = chooserData.isShadeSearchActive() && canDisplaySearch()

    /** Empties every section view, so each shows its loading message until items come. */
    fun setLoading() {
        listeners.pendingTasks.forEach { view -> (view as Chooser_Base).clearItems() }
    }

    /** The search title needs the result count of the active search. */
    fun prepareSearchViews() = requestSearchCount()

    /** Loads the section views again for the current search state. */
    fun refreshViews() = loadData()

    /**
     * Clears the presenter's results once it is active and each section view's results once its
     * view is ready, then posts action code 1 on the UI thread; `activity!!` throws when detached.
     */
    fun clearChooserViews() {
        val presenter = listeners.chooserPresenter
        if (presenter != null) {
            val base = presenter as ChooserNavigation_Base
            base.runWhenActive { base.setResults(null) }
        }
        listeners.pendingTasks.forEach { view ->
            val base = view as Chooser_Base
            base.runWhenViewReady { base.clearResults() }
        }
        activity!!.runOnUiThread(ActionRunnable(this, 1))
    }

    /**
     * Notifies the accessory listeners of the first chosen accessory, and shows its shades
     * when it has some and they are wanted.
     */
    fun applyAccessorySelection(
        items: List<PartChooserItem>,
        alreadyApplied: Boolean,
        userInitiated: Boolean
    ) {
        // Only the accessory chooser acts; shades and themes ignore the call, and a null type
        // throws.
        when (chooserType) {
            ScopeRegistryInternal.ACCESSORIES -> {
                // Only the first item counts, and only when its part is an accessory.
                val item: PartChooserItem? = if (items.isNotEmpty()) items[0] else null
                if (item != null && item.part().partType() == ConfigurationPartType.accessory) {
                    val model = ServiceLocator.getPrimaryModel()
                    val accessory = item.part() as Accessory
                    // Example: a user-initiated selection with forceReload false shows no shades,
                    // unless alreadyApplied is true.
                    val showShades = if (userInitiated) forceReload else needsRefresh && shadesSelectable
                    val tracker = model.accessoryTracker
                    // alreadyApplied skips onAccessoryChosen but still shows shades when the
                    // accessory has any.
                    if (!alreadyApplied) {
                        for (listener in tracker.listeners) {
                            listener.onAccessoryChosen(accessory)
                        }
                    }
                    if (accessory.hasShades() && (showShades || alreadyApplied)) {
                        for (listener in tracker.listeners) {
                            listener.showShades(accessory)
                        }
                    }
                }
            }

            ScopeRegistryInternal.SHADES, ScopeRegistryInternal.THEMES -> {
            }

            else -> throw IllegalArgumentException("Unsupported chooser type : " + chooserType?.name)
        }
    }

    /**
     * Each call installs a new count subscription under the SEARCH_COUNT key in place of the
     * previous one.
     */
    fun requestSearchCount() {
        subscriptions.replace(
            DialogKeys.SEARCH_COUNT,
            ConfigurationSubscribeAction(this)
        )
    }

    /**
     * Does nothing without a current request or when hasResults is false.
     */
    fun loadData() {
        if (currentSearch != null && chooserData.hasResults) {
            // The reset action is handed to the subscriber together with the observable.
            val resetFlag = ResetFlagAction(this)
            listeners.pendingTasks.forEach { view ->
                val base = view as Chooser_Base
                base.runWhenViewReady { base.clearItems() }
            }

            // A known location takes priority; applySearchState clears location, so the path below
            // starts from the stored request.
            val observable: Single<*> =
                if (chooserData.location != null) {
                    getChooserObservable(isSearchAvailable)
                } else {
                    val search: ShadeRequest? = this.currentSearch
                    // Stays empty when the presenter returns null.
                    var `object`: Maybe<Any> = Maybe.empty()

                    if (search != null) {
                        when (chooserType) {
                            ScopeRegistryInternal.SHADES -> {
                                val presenter = ServiceLocator.getPrimaryModel()
                                    .partChooserPresenter
                                // Equal to the checked `search`, so the `!!` holds on this path.
                                val target = this.currentSearch!!
                                val loaded = presenter.execute(ShadeLoader(target)) as Maybe<Any>?
                                if (loaded != null) {
                                    `object` = loaded
                                }
                            }

                            ScopeRegistryInternal.ACCESSORIES -> {
                                val presenter = ServiceLocator.getPrimaryModel()
                                    .partChooserPresenter
                                val target = this.currentSearch!!
                                val loaded = presenter.execute(AssemblyLookup(target)) as Maybe<Any>?
                                if (loaded != null) {
                                    `object` = loaded
                                }
                            }

                            ScopeRegistryInternal.THEMES -> {
                                val target = this.currentSearch!!
                                // Themes have no stored configuration: a single root section is built here
                                val settings = PartChooserStateFactory.createState(
                                    ScopeRegistryInternal.THEMES,
                                    target,
                                    listOf(
                                        ChooserSection(
                                            0L, emptyList(), "", null,
                                            ModelConfiguration.isThemeSearchEnabled, false, false
                                        )
                                    )
                                )
                                Objects.requireNonNull(settings, "item is null")
                                val just = Maybe.just<Any>(settings)
                                val scheduler = Schedulers.io()
                                Objects.requireNonNull(scheduler, "scheduler is null")
                                // The built state is emitted on the io scheduler.
                                `object` = just.subscribeOn(scheduler)
                            }

                            else -> throw IllegalArgumentException("Unsupported chooser type : " + chooserType?.name)
                        }
                    }

                    // An empty Maybe reaches toSingle with no value, so the resulting Single fails
                    // rather than emitting.
                    `object`.flatMapSingle(ChooserConfigMapper(this) as io.reactivex.rxjava3.functions.Function<Any, Single<Any>>).toSingle()
                }

            // Replacing under the DATA key lets each load take the slot of the previous one.
            subscriptions.replace(
                DialogKeys.DATA,
                ConfigurationSubscribeWithCallbacks(observable, this, resetFlag)
            )
        }
    }

    /**
     * Returns an empty list and touches no view when no location is set.
     */
    fun refreshItems(): List<PartChooserItem> {
        var selectedTitle = false
        var allowSelection: Boolean = true
        val items: List<PartChooserItem>

        if (chooserData.location != null) {
            items = this.fetchChooserItems()
            val data = chooserData
            val context: Context = this.activity!!
            // Title selection is read from resources for shades and accessories and is off for
            // themes. A null chooserType fails on `!!` here.
            selectedTitle = when (chooserType!!) {
                ScopeRegistryInternal.SHADES -> context.getResources().getBoolean(R.bool.enable_shade_chooser_title_selection)
                ScopeRegistryInternal.ACCESSORIES -> context.getResources()
                    .getBoolean(R.bool.enable_accessory_chooser_title_selection)

                else -> false
            }
            val hasItems = !items.isEmpty()

            // Example: with title selection on and items present, filterKey becomes the first
            // item's name with categories. With no items, an existing filterKey is cleared. If
            // neither applies, nothing changes and no UI action is posted.
            if (selectedTitle) {
                if (hasItems) {
                    val item: PartChooserItem = items.get(0)
                    data.filterKey = item.part().nameWithCategories()
                } else if (data.filterKey != null) {
                    data.filterKey = null
                } else {
                    allowSelection = false
                }
            } else if (data.filterKey != null) {
                data.filterKey = null
            } else {
                allowSelection = false
            }

            // Action code 0 is posted only after filterKey was set or cleared, and only while
            // ready.
            if (allowSelection && ready) {
                this.activity!!.runOnUiThread(ActionRunnable(this, 0))
            }

            // Every registered section view gets the same list.
            listeners.pendingTasks.forEach { view -> view.showItems(items) }
        } else {
            items = emptyList()
        }

        return items
    }

    /**
     * Installs a search request. An unknown configuration id returns early and leaves the whole
     * state unchanged.
     */
    fun applySearchState(toLoad: ShadeRequest) {
        val configuration =
            ServiceLocator.getPrimaryModel().model.currentState.getConfiguration(toLoad.instanceId)

        if (configuration == null) {
            return
        }

        chooserData.configuration = configuration
        chooserData.shadeSearchId = toLoad
        chooserData.hasResults = true
        chooserData.selectedByTarget.clear()
        // Clearing location sends the following loadData down the request path.
        chooserData.location = null

        var initialize = false
        val hashCode = toLoad.hashCode()

        // A new request hash triggers the section reset; an identical request skips straight to
        // loadData.
        if (lastLoadedHash != hashCode) {
            lastLoadedHash = hashCode
            initialize = true
        }

        if (initialize) {
            chooserData.sectionItems.clear()
            chooserData.pendingItems.clear()
            chooserData.isAvailable = true
            // Each section view is refreshed after its backing lists are emptied.
            listeners.pendingTasks.forEach { obj -> obj.refresh() }

            // A structure request's modifiable is its Structure, an accessory request's its
            // Accessory. A configuration request keeps the previous price and view flags.
            when (toLoad.target) {
                // Shades take their surface and activable opacity and rotation from the structure.
                // Accessories take only the surface, themes take neither, and both have opacity
                // and rotation turned off.
                ConfigurationLevel.STRUCTURE -> {
                    val structure = toLoad.modifiable as Structure
                    when (chooserType) {
                        ScopeRegistryInternal.SHADES -> {
                            chooserData.minimumPrice = structure.surface()
                            chooserData.viewConfigurationFlags.opacityActivable =
                                (structure.shadeOpacityStyle() == ShadeOpacityStyle.ACTIVABLE)
                            chooserData.viewConfigurationFlags.rotationActivable =
                                (structure.shadeRotationStyle() == ShadeRotationStyle.ACTIVABLE)
                        }

                        ScopeRegistryInternal.ACCESSORIES -> {
                            chooserData.minimumPrice = structure.surface()
                            chooserData.viewConfigurationFlags.opacityActivable = false
                            chooserData.viewConfigurationFlags.rotationActivable = false
                        }

                        ScopeRegistryInternal.THEMES -> {
                            chooserData.minimumPrice = null
                            chooserData.viewConfigurationFlags.opacityActivable = false
                            chooserData.viewConfigurationFlags.rotationActivable = false
                        }

                        else -> {
                            throw IllegalArgumentException("Unsupported chooser type : " + chooserType?.name)
                        }
                    }
                }

                // Same rules as for a structure, read from the accessory instead.
                ConfigurationLevel.ACCESSORY -> {
                    val accessory = toLoad.modifiable as Accessory
                    when (chooserType) {
                        ScopeRegistryInternal.SHADES -> {
                            chooserData.minimumPrice = accessory.surface()
                            chooserData.viewConfigurationFlags.opacityActivable =
                                (accessory.shadeOpacityStyle() == ShadeOpacityStyle.ACTIVABLE)
                            chooserData.viewConfigurationFlags.rotationActivable =
                                (accessory.shadeRotationStyle() == ShadeRotationStyle.ACTIVABLE)
                        }

                        ScopeRegistryInternal.ACCESSORIES -> {
                            chooserData.minimumPrice = accessory.surface()
                            chooserData.viewConfigurationFlags.opacityActivable = false
                            chooserData.viewConfigurationFlags.rotationActivable = false
                        }

                        ScopeRegistryInternal.THEMES -> {
                            chooserData.minimumPrice = null
                            chooserData.viewConfigurationFlags.opacityActivable = false
                            chooserData.viewConfigurationFlags.rotationActivable = false
                        }

                        else -> {
                            throw IllegalArgumentException("Unsupported chooser type : " + chooserType?.name)
                        }
                    }
                }

                else -> {}
            }
        }

        // Called whether or not the reset ran, so a repeated request still reloads.
        loadData()
    }

    /**
     * Example: with selections for sections 3 and 7 and an active search, sectionId 3 returns that
     * section's list, 9 returns empty, and null returns the map's first value in its iteration
     * order.
     */
    fun getSectionItems(
        sectionId: Long?,
        includeSelectedItems: Boolean
    ): List<PartChooserItem> {
        // When selections are not requested, no shade search is active, or nothing is selected,
        // the plain section items are returned.
        return if (!includeSelectedItems || !chooserData.isShadeSearchActive() || chooserData.selectedByTarget.isEmpty()) {
            chooserData.sectionItems
        } else if (sectionId == null) {
            chooserData.selectedByTarget.values.firstOrNull() ?: emptyList()
        } else {
            if (chooserData.selectedByTarget.containsKey(sectionId)) {
                chooserData.selectedByTarget.get(sectionId)!!
            } else {
                emptyList()
            }
        }
    }

    /**
     * One object can fill several roles. The view and presenter slots hold one listener each, and
     * a later one replaces the earlier, while section views accumulate in the list.
     */
    override fun addListener(listener: Any) {
        if (listener is ChooserTabListener) {
            listeners.chooserView = listener
        }

        if (listener is ChooserControllerHost) {
            listeners.chooserPresenter = listener
        }

        if (listener is SectionsView) {
            listeners.pendingTasks.add(listener)
        }

        super.addListener(listener)
    }

    /**
     * Supplies the SearchState that chooserData casts to.
     */
    override fun createNavigationState(): SearchStateBase {
        return SearchState()
    }

    /**
     * Installs the filter that matches the chooser type; the null type gets the targets filter,
     * the only method where null is handled instead of throwing.
     */
    override fun onNavigationReset() {
        when (chooserType) {
            ScopeRegistryInternal.SHADES -> chooserData.searchType = ShadesFilter(
                chooserData.searchIndex, this, this, instanceKey
            )

            ScopeRegistryInternal.ACCESSORIES -> chooserData.searchType = AccessoriesFilter(
                chooserData.searchIndex, this, this, instanceKey
            )

            ScopeRegistryInternal.THEMES -> chooserData.searchType = ThemesFilter(
                chooserData.searchIndex, this, this, instanceKey
            )

            null -> chooserData.searchType = TargetsFilter(
                chooserData.searchIndex, this, this, instanceKey
            )

            else -> throw IllegalArgumentException("Unsupported chooser type : " + chooserType.name)
        }
    }

    /**
     * Clears each slot only when it holds this listener, compared with equals, then removes it
     * from the section list.
     */
    override fun removeListener(listener: Any) {
        if (listeners.chooserView == listener) {
            listeners.chooserView = null
        }

        if (listeners.chooserPresenter == listener) {
            listeners.chooserPresenter = null
        }

        listeners.pendingTasks.remove(listener)

        super.removeListener(listener)
    }

    companion object {
        /**
         * Key names for saveState2 and restoreState2, each passed through keyFor before use.
         */
        const val SURFACE_TO_FILL_KEY: String = "ChooserController_SURFACE_TO_FILL_KEY"
        const val CONFIGURATION_KEY: String = "ChooserController_CONFIGURATION_KEY"
        const val GUIDANCE_KEY: String = "ChooserController_GUIDANCE_KEY"
        const val GUIDANCE_SECTION_KEY: String = "ChooserController_GUIDANCE_SECTION_KEY"
        const val VIEW_CONFIGURATION_KEY: String = "ChooserController_VIEW_CONFIGURATION_KEY"

        // The controller's steps as its Java consumers and runnables call them.
        @JvmStatic
        fun updateSearchTitle(controller: ChooserController, count: Long?) = controller.updateSearchTitle(count)

        @JvmStatic
        fun buildChooser(controller: ChooserController, searchActive: Boolean) = controller.getChooserObservable(searchActive)

        @JvmStatic
        fun getListeners(controller: ChooserController) = controller.listeners

        @JvmStatic
        fun clearChooser(controller: ChooserController) = controller.clearChooserViews()

        @JvmStatic
        fun reloadContent(controller: ChooserController) = controller.refreshItems()
    }
}
