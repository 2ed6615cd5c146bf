/*
 * Builds and drives the navigation drawer of a BaseActivity: the drawer menu list and a side
 * content panel that holds a fragment. The constructor restores the panel mode from a saved
 * Bundle, fills the shared MenuItem2 map with the entries that resources and DataAccess enable,
 * and wraps them for the NavigationDrawer datasource. It binds that datasource to the menu
 * RecyclerView and places the panel at once for the restored mode. replaceContent and clearContent
 * swap the fragment, slide the panel, and recompute mode through updateState, which also passes it
 * to the toolbar manager. Changes reported by the recycler reach onStateChanged, which asks the
 * activity to refresh navigation.
 */
package app.ui2

import android.os.Build
import android.os.Bundle
import android.view.Gravity
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui2.FragmentFactory
import app.transition.TransitionOptions
import listadapter.ItemAdapter
import navigation.FragmentProvider
import app.db2.DataAccess
import app.drawer.NavigationDrawer
import app.drawer.NavigationItemFactory
import app.launch.AnimationFactory
import app.launch.AnimationMode
import app.launch.Direction
import app.launch.TransitionType
import app.menu.MenuItem2.MenuFactory
import app.menu.MenuItem2
import app.menu.NavigationItem
import app.recycler.RecyclerConfigurator
import app.recycler.RecyclerConfigurator as RecyclerHelpers
import app.recycler.StateListener
import com.talrerel.osmose.android.activities.BaseActivity
import com.talrerel.osmose.android.duvivier.R

/**
 * Manages the state of the navigation drawer: its menu items and its content panel.
 */
class DrawerManager(
        /** Reference to the [com.talrerel.osmose.android.activities.BaseActivity] hosting the drawer. */
        @JvmField val activity: BaseActivity,
        bundle: Bundle?) : StateListener {

    /** The mode used by this panel. */
    var mode: PanelState = PanelState.CLOSED_NOCONTENT
    /** View references holder. */
    @JvmField
    val views: DrawerViews

    /** Datasource for navigation menu items. */
    val menu: NavigationDrawer

    /** Binds the menu items to the recycler view. */
    val drawerController: RecyclerConfigurator

    init {
        // With no saved state, mode stays CLOSED_NOCONTENT; a Bundle that lacks the key throws
        // IllegalStateException rather than falling back to a default.
        if (bundle != null) {
            // From API 33 the typed getSerializable overload is used; older versions use the
            // deprecated untyped call and cast.
            mode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getSerializable("DrawerManagerDRAWER_MODE_KEY", PanelState::class.java)
            } else {
                @Suppress("DEPRECATION")
                bundle.getSerializable("DrawerManagerDRAWER_MODE_KEY") as PanelState?
            } ?: throw IllegalStateException("Could not retrieve DrawerManagerDRAWER_MODE_KEY serializable value.")
        }

        views = DrawerViews(activity)

        menu = NavigationDrawer(activity)
        menu.setSelectionMode(ItemAdapter.MODE_SINGLE)
        menu.launchers.add(this)

        // Generate list of all navigation item factories to display in menu.
        val items = ArrayList<NavigationItemFactory>()

        // The map is shared through MenuItem2 and cleared before each rebuild, so entries from an
        // earlier construction do not stay in the menu.
        MenuItem2.getByType().clear()
        val resources = activity.resources
        // When no_app_navigation is true, home, bookmarks, catalog and search are all left out,
        // and the interactive flag passed to every entry is false.
        val hasNavigation = !resources.getBoolean(R.bool.no_app_navigation)
        val hasInteractiveMenu = activity.lazyBottomBar.value
                && hasNavigation
                && DataAccess.getVersionData().getConfig().enableInteractiveMenu
        // Projects appear if either projects or user captures are enabled, whatever the navigation
        // flag says.
        val hasProjects = (DataAccess.getVersionData().isProjectsEnabled() || DataAccess.getVersionData().getConfig().enableUserCaptures)
        val hasBookmarks = resources.getBoolean(R.bool.enable_bookmarks) && hasNavigation
        val hasCatalog = resources.getBoolean(R.bool.enable_catalog_in_drawer) && hasNavigation
        // Search also needs at least one item from getItems(true), so an empty catalog hides it
        // even when the resource enables it.
        val hasSearch = (resources.getBoolean(R.bool.enable_search_in_drawer)
                && !DataAccess.getCatalogData().getItems(true).isEmpty()
                && hasNavigation)

        // Each enabled entry takes the next number through ++index; with only navigation on, HOME
        // gets 1 and SETTINGS gets 2.
        var index = 0
        if (hasNavigation) {
            MenuItem2.getByType().put(NavigationItem.HOME, MenuFactory.create(NavigationItem.HOME, ++index, hasInteractiveMenu))
        }
        if (hasSearch) {
            MenuItem2.getByType().put(NavigationItem.SEARCH, MenuFactory.create(NavigationItem.SEARCH, ++index, hasInteractiveMenu))
        }

        if (hasCatalog) {
            MenuItem2.getByType().put(NavigationItem.CATALOG, MenuFactory.create(NavigationItem.CATALOG, ++index, hasInteractiveMenu))
        }

        if (hasBookmarks) {
            MenuItem2.getByType().put(NavigationItem.BOOKMARKS, MenuFactory.create(NavigationItem.BOOKMARKS, ++index, hasInteractiveMenu))
        }

        if (DataAccess.getVersionData().isCartEnabled()) {
            MenuItem2.getByType().put(NavigationItem.CART, MenuFactory.create(NavigationItem.CART, ++index, hasInteractiveMenu))
        }

        if (hasProjects) {
            MenuItem2.getByType().put(NavigationItem.PROJECTS, MenuFactory.create(NavigationItem.PROJECTS, ++index, hasInteractiveMenu))
        }

        if (resources.getBoolean(R.bool.enable_miniconfig_in_drawer)) {
            MenuItem2.getByType().put(NavigationItem.OPEN_MINICONFIG_PROJECT, MenuFactory.create(NavigationItem.OPEN_MINICONFIG_PROJECT, ++index, hasInteractiveMenu))
        }

        if (resources.getBoolean(R.bool.drawer_store_share_menu)) {
            MenuItem2.getByType().put(NavigationItem.STORE_SHARE, MenuFactory.create(NavigationItem.STORE_SHARE, ++index, hasInteractiveMenu))
        }

        val hasYourFeedback = !app.merged.TextHelpers.stringOf(activity, R.string.drawer_your_feedback_url).isNullOrBlank()
        if (hasYourFeedback) {
            MenuItem2.getByType().put(NavigationItem.YOUR_FEEDBACK, MenuFactory.create(NavigationItem.YOUR_FEEDBACK, ++index, hasInteractiveMenu))
        }

        val hasWebLink = !app.merged.TextHelpers.stringOf(activity, R.string.web_link).isNullOrBlank()
        if (hasWebLink) {
            MenuItem2.getByType().put(NavigationItem.WEB_LINK, MenuFactory.create(NavigationItem.WEB_LINK, ++index, hasInteractiveMenu))
        }

        // Settings is always added and always takes the highest index.
        MenuItem2.getByType().put(NavigationItem.SETTINGS, MenuFactory.create(NavigationItem.SETTINGS, ++index, hasInteractiveMenu))


        // Entries are wrapped in the natural order of the MenuItem2 values, not in map order.
        for (menuItem in MenuItem2.getByType().values.sorted())
            items.add(NavigationItemFactory(menu, menuItem))

        // Trailing item holding the action bar margin.
        val margin = activity.getActionBarMarginPx()
        // The margin item is added after the sorted entries, so it always ends the list.
        items.add(NavigationItemFactory(menu, margin))

        menu.postItems(items)

        views.contentContainer.setOnClickListener(DelegatingClickListener(this, 0))
        views.contentCloseBtn.setOnClickListener(DelegatingClickListener(this, 1))

        // INSTANT puts the panel where the restored mode needs it without visible motion: content
        // states slide it in, no-content states push it and its buttons left.
        when (mode) {
            PanelState.OPENED_NOCONTENT, PanelState.CLOSED_NOCONTENT -> {
                animateToLeft(AnimationMode.INSTANT)
            }
            PanelState.OPENED_WITHCONTENT, PanelState.CLOSED_WITHCONTENT -> {
                animateFromSide(AnimationMode.INSTANT)
            }
            else -> {

            }
        }

        // Because setHasFixedSize is set, the menu RecyclerView's own size is not expected to
        // change with its items.
        val recycler = activity.findViewById<RecyclerView>(R.id.activity_base_drawer_menu)
        recycler.setHasFixedSize(true)
        drawerController = RecyclerHelpers.createLinearRecycler(recycler, menu, RecyclerView.VERTICAL)
        // Registering this manager as data listener routes list changes to onStateChanged.
        drawerController.setDataListener(this)
        drawerController.attach()

        // Disabled navigation locks the drawer closed.
        if (activity.isNavigationDisabled()) {
            views.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        }
    }

    /**
     * Asks the hosting activity to refresh its navigation whenever the menu datasource reports a
     * change.
     */
    override fun onStateChanged() {
        BaseActivity.callUpdateNavigation(activity)
    }

    /**
     * Should be called to switch content in the menu drawer.
     *
     * @param fragment       fragment that will replace existing content.
     * @param type           type of transition to be used.
     * @param animType       whether the content change should animate.
     * @param animDirection direction of animation in case the mode is ANIMATE.
     */
    fun replaceContent(fragment: FragmentProvider, type: TransitionOptions?, animType: AnimationMode, animDirection: Direction) {
        var beginTransaction = activity.supportFragmentManager.beginTransaction()
        // Custom animations apply only in ANIMATE mode; REVERSE uses the fast right slides, NORMAL
        // the left slides.
        if (animType == AnimationMode.ANIMATE) {
            beginTransaction = when (animDirection) {
                Direction.REVERSE -> beginTransaction.setCustomAnimations(R.anim.slide_in_right_fast, R.anim.slide_out_right_fast)
                Direction.NORMAL -> beginTransaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left)
            }
        }
        // commit() schedules the replace asynchronously, so the new fragment may not be attached
        // when this method returns.
        beginTransaction.replace(R.id.activity_base_drawer_content_fragment, fragment.call()).commit()

        // The panel slides in only from a no-content mode; if content is already shown, only the
        // fragment changes.
        when (mode) {
            PanelState.OPENED_NOCONTENT, PanelState.CLOSED_NOCONTENT -> {
                animateFromSide(AnimationMode.ANIMATE)
            }
            else -> {
            }
        }

        // A non-null type records a WITHCONTENT mode; passing null records a NOCONTENT mode even
        // though a fragment was just added.
        updateState(type)
    }

    /**
     * Slides the content panel in from the side.
     *
     * @param animationMode whether the panel should animate or update immediately.
     */
    private fun animateFromSide(animationMode: AnimationMode) {
        // SideSlideFunction runs when the animation ends and receives the same mode.
        AnimationFactory.createAnimation(views.contentContainer, TransitionType.FROM_SIDE_HORIZONTAL).apply {
            mode = animationMode
            onEnd = SideSlideFunction(this@DrawerManager, animationMode)
        }.start()
    }

    /**
     * Slides the content panel and its buttons out to the left.
     *
     * @param animationMode whether the panel should animate or update UI immediately.
     */
    private fun animateToLeft(animationMode: AnimationMode) {
        // The content container and the buttons are animated separately but with the same mode, so
        // both leave together.
        val contentViewAnimatorw = AnimationFactory.createAnimation(views.contentContainer, TransitionType.TO_THE_LEFT)
        contentViewAnimatorw.mode = animationMode
        contentViewAnimatorw.start()

        val buttonsAnimator = AnimationFactory.createAnimation(views.contentButtons, TransitionType.TO_THE_LEFT)
        buttonsAnimator.mode = animationMode
        buttonsAnimator.start()
    }

    /** Removes the current content and hides the content panel. */
    fun clearContent() {
        val oldFragment = activity.supportFragmentManager.findFragmentById(R.id.activity_base_drawer_content_fragment)
        if (oldFragment != null) {
            // commitNow removes the fragment at once, before the panel animates away, instead of
            // queuing the removal.
            activity.supportFragmentManager.beginTransaction().remove(oldFragment).commitNow()
        }
        animateToLeft(AnimationMode.ANIMATE)
        // Passing null always leaves mode as OPENED_NOCONTENT or CLOSED_NOCONTENT.
        updateState(null)
    }

    /** Updates the mode from the drawer state and the presence of content, and passes it to the toolbar manager. */
    private fun updateState(options: TransitionOptions?) {
        // Whether content is present comes only from options being non-null; open versus closed
        // comes from the start-side drawer. For example, non-null options with the drawer open
        // give OPENED_WITHCONTENT.
        mode = options?.let {
            if (views.drawerLayout.isDrawerOpen(Gravity.START))
                PanelState.OPENED_WITHCONTENT
            else
                PanelState.CLOSED_WITHCONTENT
        } ?: run {
            if (views.drawerLayout.isDrawerOpen(Gravity.START))
                PanelState.OPENED_NOCONTENT
            else
                PanelState.CLOSED_NOCONTENT
        }

        // A toolbar manager must exist for the activity; `!!` throws NullPointerException if it
        // does not.
        val tbm = BaseActivity.getToolbarManager(activity)!!
        tbm.setDrawerMode(mode)
    }
}
