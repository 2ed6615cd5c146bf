/*
 * An abstract base activity for the home screen. It adds the home and two catalog keys to the
 * drawer keys and shows HomeFragment once. It inflates the help and video toolbar menus according
 * to boolean resources and maps those items to handleUrl ids. On resume it records the home page
 * for analytics and calls BugReportManager. onSetup clears the home controller's selected point
 * and hides search on each of its listeners, and onStart selects the HOME navigation controller
 * before the base start runs.
 */
package com.talrerel.osmose.android.activities

import analytics.AnalyticsLogger
import analytics.Screen
import android.os.Bundle
import android.view.MenuItem
import app.errors.ErrorHandler
import com.talrerel.osmose.android.activities.fragments.home.HomeFragment
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.videoplayer.VideoPlayer
import app.presentation.state.CatalogArgs as Edge
import app.settings.HomeController
import app.presentation.state.ScreenView
import app.merged.TextHelpers
import app.menu.MenuItem2 as DrawerMode
import app.menu.NavigationItem
import app.launch.BugReportManager
import java.util.ArrayList
import java.util.HashSet

abstract class HomeActivity : BaseActivity() {
    /**
     * Nothing happens until the HOME controller reports isReady. Then the selected point is
     * cleared with two nulls, and every listener in the set is told to hide its search.
     */
    override fun onSetup() {
        val controller = this.getComponent(Edge.HOME) as HomeController
        if (controller.isReady) {
            controller.setSelectedPoi(null, null)
            val it = (controller.listeners as HashSet<ScreenView?>).iterator()
            while (it.hasNext()) {
                (it.next() as ScreenView).hideSearch()
            }
        }
    }

    override val drawerKeys: ArrayList<Edge>
        get() = super.drawerKeys.apply {
            add(Edge.HOME)
            add(Edge.CATALOG_IN_HOME_PRIMARY)
            add(Edge.CATALOG_IN_HOME_SECONDARY)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = ""
        val backItemName: String = TextHelpers.stringOf(this, R.string.back)
        // The toolbar title is set to the localized back text in the manager's opened state. The
        // call is skipped when toolbarManager is null.
        toolbarManager?.setTitle(backItemName, toolbarManager!!.openedState)
        // Looking the fragment up by tag keeps HomeFragment from being added twice after
        // recreation. The tag matches HOME_FRAGMENT_TAG.
        if (supportFragmentManager.findFragmentByTag("HomeFragmentTag") == null) {
            showFragment(HomeFragment(), "HomeFragmentTag")
        }
        if (!resources.getBoolean(R.bool.disable_app_navigation_help)) {
            inflateToolbarMenu(R.menu.home_help)
        }
        // The video menu needs both the resource flag and a non-null video URL. For example, if
        // the flag is true but VideoPlayer.videoUrl returns null, no video item appears.
        if (resources.getBoolean(R.bool.video_link_in_toolbar) && VideoPlayer.videoUrl(this) != null) {
            inflateToolbarMenu(R.menu.home_video)
        }
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_open_help -> {
                handleUrl("HOME_SCREEN_CATALOG_ID")
                true
            }
            R.id.menu_open_video -> {
                handleUrl("HOME_SCREEN_VIDEO_ID")
                true
            }
            else -> super.onMenuItemClick(item)
        }
    }

    override fun onResume() {
        super.onResume()
        AnalyticsLogger.instance.requirePage(Screen.HOME)
        BugReportManager.openMainIfEnabled(this)
    }

    public override fun onStart() {
        // The drawer controller for the HOME navigation item is set before super.onStart, so it is
        // already in place when the base start logic runs.
        setController(DrawerMode.find(NavigationItem.HOME))
        super.onStart()
    }

    companion object {
        protected const val HOME_FRAGMENT_TAG: String = "HomeFragmentTag"
    }
}
