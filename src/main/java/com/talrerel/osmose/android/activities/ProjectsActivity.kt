/*
 * Hosts the saved-projects screen. It adds the projects key to the drawer keys, creates the
 * fragment once through ProjectFragmentFactory for the in-activity projects case, and chooses the
 * projects menu entry on every start, before the base start runs.
 */
package com.talrerel.osmose.android.activities

import android.os.Bundle
import app.menu.MenuItem2
import app.menu.NavigationItem
import app.presentation.state.CatalogArgs
import app.projects.ui.ProjectFragmentFactory
import java.util.ArrayList

/**
 * The saved projects: list, details, rename, delete, export and import.
 */
class ProjectsActivity : BaseActivity() {

    /**
     * The base class's list gains the projects key on each read.
     */
    override val drawerKeys: ArrayList<CatalogArgs>
        get() = super.drawerKeys.apply {
            add(CatalogArgs.PROJECTS_IN_ACTIVITY)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager has already restored the tagged fragment, so the
        // factory is not called again.
        if (supportFragmentManager.findFragmentByTag(PROJECTS_FRAGMENT_TAG) == null) {
            showFragment(ProjectFragmentFactory.createFragment(CatalogArgs.PROJECTS_IN_ACTIVITY), PROJECTS_FRAGMENT_TAG)
        }
    }

    /**
     * This repeats on each start, so the projects entry is chosen again on return from other
     * screens.
     */
    public override fun onStart() {
        setController(MenuItem2.find(NavigationItem.PROJECTS))
        super.onStart()
    }

    companion object {
        private const val PROJECTS_FRAGMENT_TAG = "ProjectsFragmentTag"
    }
}
