/*
 * An abstract, full-screen base activity for the configurator. Each read of drawerKeys takes the
 * keys from BaseActivity and appends visualization, catalog, datasheet, chooser, recap and
 * settings keys, with some of them depending on ModelConfiguration flags. On creation it hides the
 * system bars, starts the primary model, installs an insets listener and shows the main
 * visualization fragment on a fresh start. It hides the bars again whenever the window regains
 * focus. The help menu item opens a URL through handleUrl with the configurator screen id.
 */
package com.talrerel.osmose.android.activities

import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.badlogic.gdx.backends.android.AndroidFragmentApplication
import com.talrerel.osmose.android.activities.fragments.visualization.VisualizationMainFragment
import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.ChooserNavigationAccessories
import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.ChooserNavigationShades
import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.ChooserNavigationTargets
import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.ChooserNavigationThemes
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.core.model.configuration.ModelConfiguration
import app.ui2.WindowInsetsListener
import app.settings.ConfiguratorPresenter as AppConfiguratorController
import app.presentation.state.CatalogArgs as Edge
import app.db2.DataLayer
import java.util.ArrayList
import app.core.ToolboxSection
import app.core.ServiceLocator

/**
 * Implements AndroidFragmentApplication.Callbacks, which libGDX requires of an activity that hosts
 * an AndroidFragmentApplication fragment.
 */
abstract class ConfiguratorActivity : BaseActivity(), AndroidFragmentApplication.Callbacks {
    override fun isStoreModeSupported(): Boolean = true

    override fun isNavigationDisabled(): Boolean = true

    /**
     * Each read appends to the list returned by super.drawerKeys, and the flags are read at that
     * moment. For example, with bookmarks off, datasheet on and album off, the keys after super's
     * are CATALOG_IN_VISUALIZATION, COLLECTION_IN_VISUALIZATION,
     * CATALOG_DATASHEET_IN_VISUALIZATION, DATASHEET_IN_VISUALIZATION, then
     * CATALOG_REPLACEMENT_IN_VISUALIZATION onward.
     */
    override val drawerKeys: ArrayList<Edge>
        get() = super.drawerKeys.apply {
            DataLayer.getInstance()
            if (ModelConfiguration.isConfiguratorBookmarksEnabled) {
                add(Edge.BOOKMARKS_IN_VISUALIZATION)
            }
            add(Edge.CATALOG_IN_VISUALIZATION)
            add(Edge.COLLECTION_IN_VISUALIZATION)
            DataLayer.getInstance()
            if (ModelConfiguration.isConfiguratorDatasheetEnabled) {
                add(Edge.CATALOG_DATASHEET_IN_VISUALIZATION)
                add(Edge.DATASHEET_IN_VISUALIZATION)
            }
            if (ModelConfiguration.isConfiguratorAlbumEnabled) {
                add(Edge.ALBUM)
            }
            add(Edge.CATALOG_REPLACEMENT_IN_VISUALIZATION)
            add(Edge.DATASHEET_IN_ACTIVITY)
            add(Edge.MULTI_CATALOG_DATASHEET_IN_VISUALIZATION)
            add(Edge.MULTI_CATALOG_IN_VISUALIZATION)
            add(Edge.MULTI_CATALOG_REPLACEMENT_IN_VISUALIZATION)
            add(Edge.PROJECTS_IN_ACTIVITY)
            // The four chooser keys come from the chooser navigation classes' chooserKey values
            // rather than from Edge constants.
            add(ChooserNavigationAccessories.chooserKey)
            add(ChooserNavigationShades.chooserKey)
            add(ChooserNavigationTargets.chooserKey)
            add(ChooserNavigationThemes.chooserKey)
            add(Edge.RECAP_CART)
            add(Edge.RECAP_ALL)
            add(Edge.SENDER_IN_ACTIVITY)
            add(Edge.SETTINGS_IN_VISUALIZATION)
            add(Edge.VISUALIZATION)
        }

    override fun exit() {
        val controller = getComponent(Edge.VISUALIZATION) as AppConfiguratorController
    }

    /**
     * Below API 30, 5894 is written to the decor view's system UI flags; from 30 the insets
     * controller hides system bars, transient on a swipe. A null controller leaves the bars as they are.
     */
    fun hideSystemBars() {
        val decorView = window.decorView
        // VERSION_CODES.R is API 30. Older devices take the legacy systemUiVisibility path, and
        // newer ones use the insets controller.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            decorView.systemUiVisibility = 5894
        } else {
            val controllerCompat = ViewCompat.getWindowInsetsController(decorView)
            if (controllerCompat != null) {
                // The behaviour is set before hide(), so the bars that are hidden here reappear
                // only transiently when swiped in.
                controllerCompat.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                controllerCompat.hide(WindowInsetsCompat.Type.systemBars())
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The bars are hidden before super.onCreate runs, so the window starts out without system
        // bars.
        hideSystemBars()
        super.onCreate(savedInstanceState)
        ServiceLocator.getPrimaryModel().start()
        window.decorView.setOnApplyWindowInsetsListener(WindowInsetsListener(this))
        // A non-null bundle means the activity is being recreated and the fragment manager
        // restores the existing fragment, so adding it again would stack a second copy.
        if (null == savedInstanceState) {
            showFragment(VisualizationMainFragment(), "MainVisualizationFragmentTag")
        }
        if (ModelConfiguration.isScreenshotGenerator) {
            // The screen is kept on only for screenshot generator builds.
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    /**
     * handled stays true for the help item. Any other id takes the result of BaseActivity's
     * handler.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        var handled = true
        when (item.itemId) {
            R.id.menu_open_help -> handleUrl("CONFIGURATOR_SCREEN_ID")
            else -> handled = super.onMenuItemClick(item)
        }
        return handled
    }

    /**
     * Reloads the parts of the configurator's screens: all of them, or none when [all] is false.
     */
    fun refresh(all: Boolean) {
        // The spread operator passes every ToolboxSection value to the vararg refresh overload.
        if (all) refresh(*ToolboxSection.values())
    }

    /**
     * The bars are hidden again each time focus returns, because a swipe or a dialog can bring
     * them back while the window is unfocused.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            hideSystemBars()
        }
    }

    companion object
}
