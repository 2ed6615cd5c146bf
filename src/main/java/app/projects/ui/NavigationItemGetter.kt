/*
 * Supplies the fragment's project navigation item on demand, throwing when the arguments lack it.
 */
package app.projects.ui

import android.os.Build
import com.talrerel.osmose.android.activities.fragments.projects.ProjectListFragment
import com.talrerel.osmose.android.runtimeObjects.navigation.projects.ProjectNavigationItem

/** Reads the navigation item from the fragment arguments. */
class NavigationItemGetter(
    private val fragment: ProjectListFragment
) : () -> ProjectNavigationItem {

    override fun invoke(): ProjectNavigationItem {
        // requireArguments throws when the fragment has no bundle; a missing entry instead reaches
        // the IllegalStateException below.
        return fragment.requireArguments().run {
            // The typed overload is used only above API 33; API 33 and older take the deprecated
            // untyped call.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                getParcelable("NAVIGATION_ITEM_KEY", ProjectNavigationItem::class.java)
            } else {
                @Suppress("DEPRECATION")
                getParcelable<ProjectNavigationItem>("NAVIGATION_ITEM_KEY")
            }
        } ?: throw IllegalStateException("Could not retrieve NAVIGATION_ITEM_KEY parcelable value.")
    }
}
