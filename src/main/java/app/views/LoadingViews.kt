/*
 * Looks up the base activity's toolbar views once, at construction. It also builds the drawer
 * toggle that links the toolbar to the drawer layout taken from the drawer manager.
 */
package app.views

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import app.ui2.DrawerManager
import com.talrerel.osmose.android.activities.BaseActivity
import com.talrerel.osmose.android.duvivier.R

/**
 * The toolbar views of a BaseActivity's layout (activity_base) and the drawer toggle that joins
 * the toolbar to the drawer; built once the content view and the drawer manager exist.
 */
class LoadingViews(activity: BaseActivity, drawerManager: DrawerManager) {
    /**
     * Each lookup runs during construction, so the layout holding these ids must already be set.
     */
    val topToolbar: View = activity.findViewById(R.id.activity_base_top_toolbar)
    val toolbar: Toolbar = activity.findViewById(R.id.activity_base_toolbar)
    val menuToolbar: Toolbar = activity.findViewById(R.id.activity_base_menu_toolbar)
    val titleView: TextView = activity.findViewById(R.id.activity_base_title)
    val drawerLayout: DrawerLayout = drawerManager.views.drawerLayout
    @JvmField
    val drawerToggle = ActionBarDrawerToggle(activity, drawerLayout, toolbar, R.string.open, R.string.close)
}
