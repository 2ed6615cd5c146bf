/*
 * Looks up the drawer layout, its content container and its button and close views from the
 * activity when the object is built, unless the caller passes them in. The activity's layout must
 * already contain those ids by then.
 */
package app.ui2

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.drawerlayout.widget.DrawerLayout
import com.talrerel.osmose.android.duvivier.R

class DrawerViews(
    activity: Activity,
    @JvmField
    val drawerLayout: DrawerLayout =
        activity.findViewById(R.id.drawer_layout),
    val contentContainer: ViewGroup =
        activity.findViewById(R.id.activity_base_drawer_content),
    val contentButtons: View =
        activity.findViewById(R.id.activity_base_drawer_content_buttons),
    val contentCloseBtn: View =
        activity.findViewById(R.id.activity_base_drawer_content_closebtn)
) {
    /** The content panel's button bar, slid in after the panel. */
    val toolbar: View
        get() = contentButtons
}
