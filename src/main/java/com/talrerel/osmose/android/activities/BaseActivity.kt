/*
 * Base activity for the app's screens. It builds the drawer and toolbar layout and creates one
 * presenter per drawer key in onCreate. It then forwards lifecycle steps to every presenter in
 * insertion order: attach, start, resume, release on pause, initialize on stop, and unbind on
 * destroy. Fragments register into a listener registry that back handling, menu clicks, refresh
 * and drawer ordering all consult. Store-mode restart timing lives in the shared
 * WindowManagerHolder: resuming and user input reschedule its restart runnable, and pausing clears
 * it. toolbarManager and drawerManager are created in onCreate, and most later callbacks
 * dereference them with !!, so those callbacks assume onCreate has run.
 */
package com.talrerel.osmose.android.activities

import android.content.res.Configuration
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Lifecycle

import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.talrerel.osmose.android.TalrerelApplication
import com.talrerel.osmose.android.activities.fragments.BaseFragment
import presenters.UrlHandler
import events.ScreenListener
import com.talrerel.osmose.android.activities.splashscreen.SplashScreenActivity
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.core.model.application.Model

import app.lifecycle.WindowManagerHolder
import app.lifecycle.StoreModeUtils
import app.lifecycle.InactivityChecker

import app.ui2.DrawerManager
import app.ui2.ToolbarManager
import app.ui2.DrawerState
import app.ui2.CollectionPair
import app.ui2.PairComparator
import app.ui2.IsTabletFunction
import app.ui2.IsLandscapeFunction
import app.ui2.OverlayViewFunction
import app.ui2.PanelState

import app.presentation.state.ActivityPresenter
import app.presentation.state.CatalogArgs
import app.presentation.state.ScreenType

import app.settings.ChooserController
import app.settings.DatasheetPresenter
import app.settings.CatalogController
import app.settings.ProjectRecapPresenter
import app.settings.HomeController
import app.settings.CatalogTabsController
import app.settings.SettingsController
import app.settings.CartController
import app.settings.FurnitureAlbumController
import app.settings.ProjectListController
import app.settings.ResumeFlagController
import app.settings.ConfiguratorPresenter
import app.settings.SavedStateController

import app.cart.quote.SenderControllerImpl

import app.configurator.ConfigurationRequest
import app.bootstrap.ConfiguratorBridge

import app.menu.MenuItem2

import app.launch.ZipExportContract
import app.launch.ViewUtils
import app.settings.UIJob
import coroutines.Scopes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.launch.ViewAnimator
import app.launch.TransitionType
import app.launch.PhotoStyleUtils

import app.drawer.NavigationItemFactory

import app.ui.UiMessages
import app.ui.FragmentHost
import app.ui.NavigationItem

import app.diagnostics.ErrorReport
import app.diagnostics.ReportMode
import com.talrerel.osmose.core.controller.error.ErrorBuilder

import app.callbacks.InAppUpdateController
import app.callbacks.UpdateInfoHandler
import app.callbacks.UpdateInfoForwarder
import app.callbacks.SuccessCallback
import app.callbacks.UpdateLog

import app.core.ServiceLocator
import app.core.FeatureFlag
import refresh.Refreshable

import app.api3.CacheDatabase

import app.android.util.Pair2

import app.permissions.PermissionHelper

import app.web.WebLinks as LinkOpener

import app.merged.TextHelpers

import java.lang.ref.WeakReference
import java.util.LinkedHashMap

/**
 * Subclasses can override drawerKeys, isStoreModeSupported, isNavigationDisabled and onSetup. Many
 * lifecycle overrides are final, so the call order below holds for every subclass.
 */
abstract class BaseActivity : AppCompatActivity(),
    FragmentHost,
    errors.ErrorReporter,
    Toolbar.OnMenuItemClickListener {
    /**
     * Created in onCreate right after drawerManager. It stays null until then, and each
     * toolbarManager!! below needs onCreate to have run first.
     */
    @JvmField
    var toolbarManager: ToolbarManager? = null
    /**
     * Created in onCreate before toolbarManager. onBackPressed, updateDrawer and the stop and
     * destroy paths dereference it with !!.
     */
    @JvmField
    var drawerManager: DrawerManager? = null

    private val lazyDrawerHolder by lazy(IsTabletFunction(this))
    val lazyBottomBar = lazy(IsLandscapeFunction(this))
    /**
     * Built on the first call to getContentContainer from a function object given this activity.
     * Every later call returns that same view.
     */
    private val lazyContentContainer by lazy(OverlayViewFunction(this))

    /**
     * Its disposeAll runs in onStop. When isStoreModeSupported returns true, it runs in onDestroy
     * instead.
     */
    private val fragmentFactory = ConfigurationRequest()

    /** The activity's requests, disposed when it stops. */
    val configurationRequest: ConfigurationRequest get() = fragmentFactory
    /**
     * sortedItems holds the NavigationItems and uniqueItems holds the menu click listeners. A
     * fragment that is both is stored in both.
     */
    private val listenerRegistry = CollectionPair()
    /**
     * The map is a LinkedHashMap, so presenters get each lifecycle call in the order their keys
     * were first added from drawerKeys.
     */
    private val componentRegistry = object {
        /** The presenters of this activity, by key. */
        val attributeBuffers = LinkedHashMap<CatalogArgs, ActivityPresenter>()
    }

    /**
     * Wired to a fresh AppUpdateManager in each onStart and unwired in the matching onStop.
     */
    private val appUpdateListener: InAppUpdateController? = InAppUpdateController()

    /**
     * The drawer entry to select. When it is null, updateDrawer resets the drawer menu instead.
     */
    private var controller: MenuItem2? = null
    /**
     * Set in onCreate on a restore, or by the first onStart after a fresh create. Once it is true,
     * each later onStart plays the right-slide transition.
     */
    private var hasRestored = false
    /**
     * Becomes true once the export contract returns a non-null result.
     */
    private var cachedResult: Boolean? = null

    /**
     * Registered as a field initializer, because the Activity Result API needs launchers
     * registered before the activity reaches STARTED.
     */
    val shareLauncher =
        registerForActivityResult(ZipExportContract()) { result ->
            if (result != null) cachedResult = true
        }

    /**
     * Hands a help or showcase key (HOME_SCREEN_CATALOG_ID, CONFIGURATOR_SCREEN_ID...) to the shown
     * screens; true when one of them handled it.
     */
    fun handleUrl(url: String?): Boolean =
        supportFragmentManager.fragments.any { fragment ->
            fragment.isAdded && when (fragment) {
                is UrlHandler -> fragment.handleUrl(url)
                is ScreenListener -> url != null && fragment.openScreen(url)
                is BaseFragment<*> -> url != null && fragment.onKeyPressed(url)
                else -> false
            }
        }

    /**
     * Does nothing until toolbarManager exists. Otherwise it marks the toolbar as having content,
     * fades it in if the current state is expanded, then inflates and tints the menu.
     */
    fun inflateToolbarMenu(menuId: Int) {
        val manager = toolbarManager ?: return
        manager.withContent = true
        // currentState must be set by now, or the !! throws.
        if (manager.currentState!!.expanded) {
            ViewUtils.show(manager.views.toolbar)
            ViewAnimator.createAnimation(
                manager.views.toolbar,
                TransitionType.ALPHA_IN,
            ).start()
        }
        manager.views.toolbar.inflateMenu(menuId)
        // Walks every item now in the menu, including items from earlier inflations, so all of
        // them get the same tint.
        for (i in 0..<manager.views.toolbar.menu.size()) {
            ViewUtils.tintIcon(
                manager.views.toolbar.menu.getItem(i).icon,
                AppCompatResources.getColorStateList(
                    manager.views.toolbar.context,
                    R.color.button_themable_default_top_color,
                ),
                false,
            )
        }
    }

    /**
     * True in both STARTED and RESUMED. setController uses this to decide whether the drawer can
     * be refreshed right away.
     */
    fun isStarted(): Boolean = lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)

    //<editor-fold desc="FragmentHost">
    override val actionBarHelper: ToolbarManager?
        get() = toolbarManager

    /**
     * Post-incremented, so the first caller gets 0, the next gets 1, and so on for the life of the
     * activity.
     */
    private var nextPriority = 0

    /** Each fragment that attaches comes after the ones before it. */
    override fun nextListenerPriority(): Int = nextPriority++

    override fun registerFragment(fragment: BaseFragment<*>) = addListener(fragment)

    /**
     * Goes through removeListener, so the fragment leaves both registries.
     */
    override fun unregisterFragment(fragment: BaseFragment<*>) = removeListener(fragment)

    /**
     * The navigation help of the screens is the toolbar's help item (home_help); there is nothing
     * more to show for a fragment.
     */
    override fun showNavigationHelp(fragment: BaseFragment<*>) {
    }
    //</editor-fold>

    open fun onSetup() {
    }

    /**
     * A NavigationItem goes into sortedItems and a menu click listener into uniqueItems. An object
     * that is neither is silently ignored.
     */
    fun addListener(item: Any) {
        with(listenerRegistry) {
            if (item is NavigationItem) sortedItems.add(item)
            if (item is Toolbar.OnMenuItemClickListener) uniqueItems.add(item)
        }
    }

    /**
     * Removal from uniqueItems is unconditional, so passing an object that was never added has no
     * effect there.
     */
    fun removeListener(item: Any) {
        with(listenerRegistry) {
            if (item is NavigationItem) sortedItems.remove(item)
            uniqueItems.remove(item)
        }
    }

    /**
     * Reads the only requested attribute at index 0 and falls back to 0 px when the theme does not
     * define it. The TypedArray is recycled after the value is taken.
     */
    @Suppress("KotlinConstantConditions")
    fun getActionBarMarginPx(): Int =
        with(
            obtainStyledAttributes(
                TypedValue().data, intArrayOf(R.attr.actionBarMargin),
            ),
        ) {
            getDimensionPixelSize(0, 0)
                .also { recycle() }
        }

    fun getContentContainer(): ViewGroup = lazyContentContainer

    /** The same two, as properties for the Kotlin callers. */
    val actionBarMarginPx: Int
        /**
         * The JvmName keeps this getter's JVM name apart from the explicit getActionBarMarginPx
         * function, which would otherwise clash with it.
         */
        @JvmName("actionBarMarginPx") get() = getActionBarMarginPx()

    val contentContainer: ViewGroup
        /**
         * Renamed for the same reason, so it does not clash with the getContentContainer function.
         */
        @JvmName("contentContainer") get() = getContentContainer()

    /** The activity's bound views: the toolbar's layout, once the toolbar is set up. */
    class Binding(val toolbarLayout: app.views.LoadingViews)

    /**
     * A new Binding is built on each read. It is null until toolbarManager is set in onCreate.
     */
    val binding: Binding?
        get() = toolbarManager?.let { Binding(it.views) }

    /** Runs the job's background task off the main thread. */
    fun runJob(job: UIJob) {
        // Each call creates a new scope on Dispatchers.IO, so jobs started by separate calls run
        // independently.
        Scopes.create(Dispatchers.IO).launch { job.run() }
    }

    /**
     * Read from a boolean resource. When it is true, onCreate skips inflating the chat menu.
     */
    @Suppress("KotlinConstantConditions")
    open fun isNavigationDisabled(): Boolean =
        resources.getBoolean(R.bool.no_app_navigation)

    /**
     * Every registered NavigationItem receives all of the given refreshables through addFilters.
     */
    fun refresh(vararg refreshables: Refreshable) {
        with(listenerRegistry.sortedItems) {
            forEach { item -> item.addFilters(*refreshables) }
        }
    }

    /**
     * Needs drawerManager. With a controller, it adds or finds that controller's entry, selects it
     * if needed, notifies the adapter and closes the drawer with animation. Without one, it resets
     * the menu.
     */
    fun updateDrawer() {
        val item = controller
        if (item != null) {
            val menu = drawerManager!!.menu
            val index = menu.addOrFind(NavigationItemFactory(drawerManager!!.menu, item))
            // Selection happens only when hasIndex reports false for the index returned by
            // addOrFind.
            if (!menu.hasIndex(index)) {
                menu.selectIndex(index)
            }
            drawerManager!!.menu.notifyDataSetChanged()
            drawerManager!!.views.drawerLayout.closeDrawer(Gravity.START, true)
        } else {
            drawerManager!!.menu.reset()
        }
    }

    /**
     * False when no NavigationItem is registered or none of them matches the tag.
     */
    fun isNavigationAvailable(tag: String?): Boolean =
        listenerRegistry.sortedItems.any { it.matches(tag) }

    /**
     * While the activity is not started, the new controller is only stored. onResumeFragments
     * calls updateDrawer later, which applies it.
     */
    fun setController(item: MenuItem2?) {
        controller = item
        if (isStarted()) {
            updateDrawer()
        }
    }

    /**
     * Returns true only when an action mode existed and was finished, and false when there is no
     * toolbarManager or no action mode.
     */
    fun finishActionMode(): Boolean = toolbarManager
        ?.actionMode
        ?.apply { finish() }
        ?.let { true }
        ?: false

    /**
     * commit schedules the replacement instead of running it at once. Like any FragmentTransaction
     * commit, it throws if called after the state has been saved.
     */
    fun showFragment(
        fragment: BaseFragment<*>,
        tag: String?,
    ) {
        with(supportFragmentManager.beginTransaction()) {
            replace(R.id.content_frame, fragment, tag)
            commit()
        }
    }

    /**
     * Replaces each NavigationItem's order with its dense rank. For orders 0, 5, 5, 9 sorted in
     * that sequence: 0 maps to 0, 5 maps to 1 and 9 maps to 2. The items then hold 0, 1, 1, 2 and
     * the method returns 3.
     */
    fun assignPositions(): Int {
        var counter = 0
        // Both halves start as the item's order. The second half is then overwritten with the
        // rank.
        val pairs = ArrayList<Pair2<Int?, Int?>>()
        with(listenerRegistry.sortedItems) {
            forEach(action = { pairs.add(Pair2(it.order, it.order)) })
        }
        // Sorting places equal orders side by side. The loop only gives equal orders the same rank
        // when they are adjacent.
        pairs.sortWith(
            Comparator(
                PairComparator,
            ),
        )
        var lastOrder = 0
        val positions = LinkedHashMap<Int?, Int?>()
        for (pair in pairs) {
            val first = pair.first
            // An order of 0 keeps rank 0 and does not advance the counter.
            if (first == null || first != 0) {
                // A new order value takes the next rank. A repeat of the previous value reuses the
                // current rank.
                if (first == null || first != lastOrder) {
                    counter++
                    lastOrder = first!!
                    pair.second = counter
                    positions[lastOrder] = counter
                } else {
                    pair.second = counter
                }
            } else {
                positions[0] = 0
            }
        }
        // An item whose order has no entry in positions gets 0.
        with(listenerRegistry.sortedItems) {
            forEach(
                action = { item ->
                    val position = positions[item.order] ?: 0
                    item.order = position
                },
            )
        }
        // The pre-increment returns one more than the highest rank assigned. With no items, this
        // is 1.
        return ++counter
    }

    /**
     * Returns the presenter registered under the given key, if any.
     */
    fun getComponent(key: CatalogArgs) = componentRegistry.attributeBuffers[key]

    /**
     * Returns the keys of the presenters created in onCreate;
     * override this in your activity if you need other keys.
     */
    open val drawerKeys: ArrayList<CatalogArgs>
        get() = arrayListOf(
        // Bookmarks
        CatalogArgs.BOOKMARKS_IN_DRAWER,

        // Catalog
        CatalogArgs.CATALOG_IN_DRAWER,
        CatalogArgs.CATALOG_SEARCH_IN_DRAWER,

        // Datasheet
        CatalogArgs.DATASHEET_SEARCH_IN_DRAWER,
        CatalogArgs.DATASHEET_IN_DRAWER,

        // Projects
        CatalogArgs.PROJECTS_IN_DRAWER,

        // Sender
        CatalogArgs.SENDER_IN_ACTIVITY,
    )

    /**
     * Whether the configuration request is released in onDestroy rather than in onStop.
     */
    open fun isStoreModeSupported() = false

    /**
     * The steps run in a fixed order. An active action mode is finished first. An open drawer
     * holding any locked drawer item swallows the press. An open drawer otherwise clears its
     * content or closes. Only then does the activity itself go back.
     */
    final override fun onBackPressed() {
        val actionMode = toolbarManager!!.actionMode
        if (null != actionMode) {
            actionMode.finish()
        } else {
            val drawerState = drawerManager!!.mode
            // Locked items count only while the drawer mode is OPENED_NOCONTENT or
            // OPENED_WITHCONTENT, and only among items shown in the drawer.
            val foundLockedItem =
                if (drawerState == PanelState.OPENED_NOCONTENT ||
                    drawerState == PanelState.OPENED_WITHCONTENT
                ) {
                    listenerRegistry.sortedItems
                        .filter { it.isInDrawer }
                        .any { it.isLocked }
                } else {
                    false
                }
            if (foundLockedItem) {
                return
            }
            val closeDrawer =
                drawerManager!!.views.drawerLayout.isDrawerOpen(Gravity.START).apply {
                    if (this) {
                        // A drawer open with content gives up its content rather than closing.
                        if (drawerManager!!.mode == PanelState.OPENED_WITHCONTENT) {
                            drawerManager!!.clearContent()
                        } else {
                            drawerManager!!.views.drawerLayout.closeDrawer(Gravity.START)
                        }
                    }
                }
            if (!closeDrawer) {
                // True when no item outside the drawer is selected, which includes the case of no
                // such items at all.
                val shouldCloseActivity =
                    listenerRegistry.sortedItems
                        .filter { !it.isInDrawer }
                        .all { !it.isSelectedItem }
                if (shouldCloseActivity) {
                    handleBack(false)
                }
            }
        }
    }

    /**
     * The drawer toggle must see configuration changes to keep its indicator in step.
     */
    final override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        toolbarManager!!.views.drawerToggle.onConfigurationChanged(newConfig)
    }

    /**
     * Presenters are created, attached and handed the incoming bundle before super.onCreate runs,
     * so they are already in place when super.onCreate restores fragments.
     */
    override fun onCreate(state: Bundle?) {
        PhotoStyleUtils.applyDefaultStyle(this)
        val activityArgs = drawerKeys
        val bindings = componentRegistry.attributeBuffers
        for (key in activityArgs) {
            // Only keys without a presenter get a new one, so a key listed twice in drawerKeys
            // still yields a single presenter.
            if (bindings[key] == null) {
                // The when is an expression over ScreenType, so it must cover every value. A new
                // ScreenType needs a branch here.
                val controller = when (key.key()) {
                    ScreenType.ALBUM -> FurnitureAlbumController(key)
                    ScreenType.CATALOG -> CatalogController(key)
                    ScreenType.CHOOSER_ACCESSORIES,
                    ScreenType.CHOOSER_TARGETS,
                    ScreenType.CHOOSER_SHADES,
                    ScreenType.CHOOSER_THEMES,
                    -> ChooserController(key)
                    ScreenType.BARCODES -> ResumeFlagController(key)

                    ScreenType.DATASHEET -> DatasheetPresenter(key)
                    ScreenType.HOME -> HomeController(key)
                    ScreenType.MULTI_CATALOG -> CatalogTabsController(key)
                    ScreenType.PROJECTS -> ProjectListController(key)
                    ScreenType.RECAP -> ProjectRecapPresenter(key)
                    ScreenType.SETTINGS -> SettingsController(key)
                    ScreenType.VISUALIZATION -> ConfiguratorPresenter(key)
                    ScreenType.CART -> CartController(key)
                    ScreenType.BOOKMARKS -> SavedStateController(key)
                    ScreenType.SENDER -> SenderControllerImpl(key)
                }
                bindings[key] = controller
            }
        }
        with(componentRegistry.attributeBuffers) {
            // Every presenter is attached before any of them receives the bundle.
            values.forEach(
                action = { activityPresenter: ActivityPresenter ->
                    activityPresenter.attach(
                        this@BaseActivity,
                    )
                },
            )
            // On a fresh start, the bundle passed to each presenter's saveState is null.
            values.forEach(
                action = { activityPresenter: ActivityPresenter ->
                    activityPresenter.saveState(
                        state,
                    )
                },
            )
        }
        super.onCreate(state)
        // A fresh start plays the left-slide transition. A restore sets hasRestored, so even the
        // first onStart plays the right slide.
        if (null == state) {
            this.overridePendingTransition(R.anim.slide_in_left_fast, R.anim.slide_out_left_fast)
        } else {
            hasRestored = true
        }
        // The layout is set before the managers are built, since their views are used right after.
        setContentView(R.layout.activity_base)
        drawerManager =
            DrawerManager(this, state).apply {
                // The side bar is added only when both the store-mode sideExitButton setting and
                // the ENABLE_STORE_MODE feature flag are on.
                if (StoreModeUtils.getStoreMode(this@BaseActivity).sideExitButton) {
                    if (ServiceLocator.getAppImplementation()
                            .isFeatureEnabled(FeatureFlag.ENABLE_STORE_MODE)
                    ) {
                        val drawerLayout = views.drawerLayout
                        // This check keeps a second pass from wrapping content_frame again.
                        if (drawerLayout.findViewById<View?>(R.id.activity_base_side_bar) == null) {
                            val contentFrame =
                                drawerLayout.findViewById<FrameLayout>(R.id.content_frame)
                            // The original params are kept so the new wrapper takes
                            // content_frame's place with the same sizing.
                            val contentFrameLayoutParams = contentFrame.layoutParams
                            val sideBarWrapper = RelativeLayout(this@BaseActivity)
                            val sideBar =
                                View.inflate(
                                    this@BaseActivity,
                                    R.layout.activity_base_side_bar,
                                    null,
                                ).apply {
                                    // A tap opens the drawer without content and releases store
                                    // mode early.
                                    setOnClickListener {
                                        drawerManager?.mode =
                                            PanelState.OPENED_NOCONTENT

                                        StoreModeUtils.releaseEarly(
                                            this@BaseActivity,
                                        )
                                    }
                                }

                            // Content fills the space left of the side bar
                            val contentLP =
                                RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.MATCH_PARENT,
                                )
                            contentLP.addRule(RelativeLayout.ALIGN_PARENT_START)
                            contentLP.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                            contentLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                            // Content ends where the side bar starts, which relies on the id the
                            // inflated side bar layout carries.
                            contentLP.addRule(RelativeLayout.START_OF, sideBar.id)

                            // Side bar sticks to the end edge
                            val sideBarLP =
                                RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    RelativeLayout.LayoutParams.MATCH_PARENT,
                                )
                            sideBarLP.addRule(RelativeLayout.ALIGN_PARENT_END)
                            sideBarLP.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                            sideBarLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)

                            // contentFrame must leave drawerLayout before it joins sideBarWrapper.
                            drawerLayout.removeView(contentFrame)
                            sideBarWrapper.addView(sideBar, sideBarLP)
                            sideBarWrapper.addView(contentFrame, contentLP)
                            // Index 0 keeps the wrapper as the DrawerLayout's first child, the
                            // slot DrawerLayout uses for its main content.
                            drawerLayout.addView(sideBarWrapper, 0, contentFrameLayoutParams)
                        }
                    }
                }
            }
        toolbarManager =
            ToolbarManager(this, state).apply {
                // When the toolbar background is disabled, both toolbars lose their background and
                // their padding.
                if (!resources.getBoolean(R.bool.is_toolbar_background_enabled)) {
                    views.topToolbar.background = null
                    views.topToolbar.setPadding(0, 0, 0, 0)
                    views.toolbar.background = null
                    views.toolbar.setPadding(0, 0, 0, 0)
                }
            }
        // The toolbar manager follows drawer slides and state changes. onDestroy removes this
        // listener again.
        drawerManager!!.views.drawerLayout.addDrawerListener(toolbarManager!!)
        toolbarManager!!.setDrawerMode(drawerManager!!.mode)
        // The chat menu is shown only when navigation is enabled and chat_url is not blank.
        if (!isNavigationDisabled() &&
            !TextHelpers.stringOf(this, R.string.chat_url).isBlank()
        ) {
            inflateToolbarMenu(R.menu.chat)
        }
        TalrerelApplication.onActivityStateChanged()
    }

    final override fun onDestroy() {
        if (isStoreModeSupported()) {
            this.fragmentFactory.disposeAll()
        }
        with(componentRegistry.attributeBuffers) {
            // Every presenter is unbound before the drawer controller detaches.
            values.forEach(action = ActivityPresenter::unbind)
        }
        drawerManager!!.drawerController.detach()
        drawerManager!!.views.drawerLayout.removeDrawerListener(toolbarManager!!)
        super.onDestroy()
    }

    /**
     * Registered listeners are asked first, and any stops at the first one that returns true. Next
     * comes the chat item, which is consumed even when chat_url is blank. Any other item falls to
     * the drawer toggle.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        with(listenerRegistry.uniqueItems) {
            if (any { callable -> callable.onMenuItemClick(item) }) {
                return true
            }
        }
        val handled =
            if (item.itemId == R.id.menu_open_chat) {
                if (!TextHelpers.stringOf(this, R.string.chat_url).isBlank()) {
                    LinkOpener.open(this, TextHelpers.stringOf(this, R.string.chat_url))
                }
                true
            } else {
                false
            }
        return if (handled) {
            true
        } else {
            toolbarManager!!.views.drawerToggle.onOptionsItemSelected(item)
        }
    }

    final override fun onPause() {
        with(componentRegistry.attributeBuffers) {
            values.forEach(
                action = ActivityPresenter::release,
            )
        }
        // Removing every callback cancels a pending store-mode restart while the activity is
        // paused. onResumeFragments schedules it again.
        WindowManagerHolder.handler.removeCallbacksAndMessages(null)
        super.onPause()
    }

    final override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Called after restoration so the toggle's indicator matches the drawer's restored state.
        toolbarManager!!.views.drawerToggle.syncState()
        // Dropping the window background avoids drawing it beneath the content.
        window.setBackgroundDrawable(null)
    }

    final override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        // PermissionHelper gets the result first. The default handling runs only when
        // PermissionHelper reports it unhandled.
        if (!PermissionHelper.handleResult(
                this, requestCode, grantResults, null,
            )
        ) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onResume() {
        // Registered before super.onResume and unregistered at the end of onStop.
        ConfiguratorBridge.register(this)
        super.onResume()
    }

    /**
     * Syncs the shared store-mode flag and restart delay, then reschedules the restart if store
     * mode is on and the store is open. After that it resumes presenters and refreshes the drawer.
     */
    final override fun onResumeFragments() {
        super.onResumeFragments()

        val storeModeEnabled = Model.controller().isStoreModeEnabled

        val storeModeChanged =
            storeModeEnabled != WindowManagerHolder.storeModeEnabled
        WindowManagerHolder.storeModeEnabled = storeModeEnabled
        // The resource holds minutes, converted here to milliseconds. For example, a value of 15
        // gives 900000 ms.
        WindowManagerHolder.restartDelayMillis =
            resources.getInteger(R.integer.store_mode_minutes_before_restart) * 60000L

        // A WeakReference does not keep this activity alive once it is destroyed.
        InactivityChecker.setActivityRef(WeakReference(this))

        val storeModeHandler = WindowManagerHolder.handler
        // Callbacks are cleared when store mode is on, so the repost below does not stack a second
        // restart, and when it has just changed, so a leftover restart is dropped.
        if (WindowManagerHolder.storeModeEnabled || storeModeChanged) {
            storeModeHandler.removeCallbacksAndMessages(null)
        }
        if (WindowManagerHolder.storeModeEnabled &&
            StoreModeUtils.isStoreOpenNow(this)
        ) {
            StoreModeUtils.setKeepScreenOn(this, true)
            storeModeHandler.postDelayed(
                WindowManagerHolder.restartRunnable,
                WindowManagerHolder.restartDelayMillis,
            )
        }

        with(componentRegistry.attributeBuffers) {
            values.forEach(
                action = ActivityPresenter::onResume,
            )
        }
        // Applies any controller stored while the activity was stopped. It needs drawerManager.
        updateDrawer()
    }

    /**
     * Presenters write into the bundle through restoreState. The drawer mode and three toolbar
     * states are then stored under fixed keys.
     */
    final override fun onSaveInstanceState(outState: Bundle) {
        with(componentRegistry.attributeBuffers) {
            values.forEach(
                action = { activityPresenter ->
                    activityPresenter.restoreState(
                        outState,
                    )
                },
            )
        }
        outState.putSerializable(
            "DrawerManagerDRAWER_MODE_KEY",
            drawerManager!!.mode,
        )
        with(toolbarManager!!) {
            // A fresh DrawerState receives a copy, so the object stored in the bundle is separate
            // from the live state.
            DrawerState().also { closedState.copyTo(it) }
                .also {
                    // The text becomes a plain String, which drops any styling spans, before the
                    // copy goes into the bundle.
                    it.text = it.text.toString()
                }
                .also {
                    outState.putSerializable(
                        "ToolbarManagerNO_CONTENT_STATE_KEY",
                        it,
                    )
                }
            DrawerState().also { openedState.copyTo(it) }
                .also {
                    it.text = it.text.toString()
                }
                .also {
                    outState.putSerializable(
                        "ToolbarManagerOPENED_STATE_KEY",
                        it,
                    )
                }
            DrawerState().also { withContentState.copyTo(it) }
                .also {
                    it.text = it.text.toString()
                }
                .also {
                    outState.putSerializable(
                        "ToolbarManagerWITH_CONTENT_STATE_KEY",
                        it,
                    )
                }
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * The first start after a fresh create only sets hasRestored. Every later start plays the
     * right-slide transition.
     */
    override fun onStart() {
        super.onStart()
        if (hasRestored) {
            this.overridePendingTransition(R.anim.slide_in_right_fast, R.anim.slide_out_right_fast)
        } else {
            hasRestored = true
        }
        with(componentRegistry.attributeBuffers) {
            values.forEach(
                action = ActivityPresenter::onStart,
            )
        }
        // When the cached download status is not usable for the app's requirement level, the
        // splash screen is launched.
        if (!CacheDatabase.get()
                .getDownloadStatus(ServiceLocator.getAppImplementation().requirementLevel(), true)
                .isUsable
        ) {
            SplashScreenActivity.launch(this)
        }
        // Each start wires the controller to a new AppUpdateManager. The update info it fetches
        // goes through a success callback and forwarder into the controller.
        appUpdateListener?.run {
            UpdateLog.log(InAppUpdateController.TAG, "Application created")
            activity = this@BaseActivity
            val manager = AppUpdateManagerFactory.create(this@BaseActivity)
            manager.registerListener(this)
            val task = manager.appUpdateInfo
            infoHandler = UpdateInfoHandler(this, this@BaseActivity)
            val forwarder = UpdateInfoForwarder(this)
            task.addOnSuccessListener(SuccessCallback(forwarder))
            updateManager = manager
        }
    }

    /**
     * Requests are disposed here unless store mode defers that to onDestroy. Presenters are then
     * reinitialized, an open drawer is closed and update listening stops, all before super.onStop.
     */
    override fun onStop() {
        if (!isStoreModeSupported()) {
            fragmentFactory.disposeAll()
        }
        with(componentRegistry.attributeBuffers) {
            values.forEach(
                action = ActivityPresenter::initialize,
            )
        }
        val shouldCloseDrawer =
            with(drawerManager!!.mode) {
                (this == PanelState.OPENED_NOCONTENT || this == PanelState.OPENED_WITHCONTENT)
            }
        if (shouldCloseDrawer) {
            // Closed without animation because the activity is leaving the screen.
            drawerManager!!.views.drawerLayout.closeDrawer(Gravity.START, false)
        }
        appUpdateListener?.run {
            infoHandler = null
            updateManager?.unregisterListener(this)
            updateManager = null
        }

        super.onStop()

        // Runs after super.onStop, matching the register call in onResume.
        ConfiguratorBridge.unregister(this)
        TalrerelApplication.onActivityStateChanged()
    }

    final override fun onSupportActionModeFinished(mode: ActionMode) {
        super.onSupportActionModeFinished(mode)
        // Clearing the reference makes finishActionMode and onBackPressed see no active mode.
        toolbarManager!!.actionMode = null
    }

    final override fun onSupportActionModeStarted(mode: ActionMode) {
        super.onSupportActionModeStarted(mode)
        // The stored mode is the one finishActionMode and onBackPressed finish.
        toolbarManager!!.actionMode = mode
    }

    final override fun onTitleChanged(
        title: CharSequence,
        color: Int,
    ) {
        super.onTitleChanged(title, color)
        // A title change is written into the toolbar's closed state.
        toolbarManager?.let { it.setTitle(title, it.closedState) }
    }

    /**
     * Each interaction pushes the store-mode restart back by the full delay.
     */
    final override fun onUserInteraction() {
        super.onUserInteraction()
        if (WindowManagerHolder.storeModeEnabled) {
            val handler = WindowManagerHolder.handler
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed(
                WindowManagerHolder.restartRunnable,
                WindowManagerHolder.restartDelayMillis,
            )
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            // The window background is cleared each time the window regains focus.
            window.setBackgroundDrawable(null)
        }
    }

    /**
     * An error of the model: a silent one is only logged, any other is shown as well.
     */
    fun onError(error: ErrorBuilder.TalrerelError) {
        // Silent errors are only reported. Others are wrapped as DISPLAYED and go through
        // showError.
        if (error.isSilent) {
            error.reportError()
        } else {
            showError(ErrorReport(ReportMode.DISPLAYED, error.error))
        }
    }

    override fun onError(errorReport: ErrorReport) = showError(errorReport)

    /**
     * Every error is reported, but only a DISPLAYED one reaches the user. The message falls back
     * from message to tag, then to the throwable's localized message, then to the generic string.
     */
    final override fun showError(error: ErrorReport) {
        error.reportError()
        if (error.type != ReportMode.DISPLAYED) return
        UiMessages.displayMessage(
            this,
            error.message ?: error.tag ?: error.throwable?.localizedMessage ?: TextHelpers.stringOf(this, R.string.error_generic),
            error.timeoutMillis,
            null, null, true,
        )
    }

    /**
     * With detailed set, this always runs the default back handling. Otherwise it runs only when
     * every NavigationItem is a favorite, which is also true when none is registered.
     */
    fun handleBack(detailed: Boolean) {
        if (detailed) {
            super.onBackPressed()
            return
        }
        if (listenerRegistry.sortedItems.all { it.isFavorite }) {
            super.onBackPressed()
        }
    }

    /**
     * Static entry points that let Java code reach this activity's members.
     */
    companion object {
        @JvmField
        val storeModeMonitor = WindowManagerHolder()

        @JvmStatic
        fun getController(instance: BaseActivity) = instance.controller

        @JvmStatic
        fun getToolbarManager(instance: BaseActivity): ToolbarManager? = instance.toolbarManager

        @JvmStatic
        fun getDrawerManager(instance: BaseActivity): DrawerManager? = instance.drawerManager

        @JvmStatic
        fun getStoreModeMonitor(): WindowManagerHolder = storeModeMonitor

        /** Whether a refresh of these sections concerns [refreshable] (see [app.ui2.RefreshPolicy]). */
        @JvmStatic
        fun shouldRefresh(
            refreshable: app.core.ToolboxSection?,
            force: Boolean = false,
            vararg refreshables: app.core.ToolboxSection,
        ): Boolean = app.ui2.RefreshPolicy.shouldRefresh(refreshable, force, *refreshables)

        @JvmStatic
        fun callUpdateNavigation(instance: BaseActivity) = instance.updateDrawer()

        @JvmStatic
        fun runPendingAction(instance: BaseActivity) {
            // The action is cleared only after it returns. If invoke throws, the action stays set.
            val action = instance.pendingAction
            if (action != null) {
                action.invoke()
                instance.pendingAction = null
            }
        }

        @JvmStatic
        fun setPendingAction(instance: BaseActivity, pendingAction: (() -> Unit)?) {
            instance.pendingAction = pendingAction
        }
    }

    /**
     * Set and run only through the companion's setPendingAction and runPendingAction.
     */
    private var pendingAction: (() -> Unit)? = null
}
