/*
 * Reads the project id from the arguments, loads that project from DataAccess and stores it on the
 * fragment, then runs a refresh on the main dispatcher. Any throwable along this path, including
 * one from the refresh, switches to CurrentProjectLookupCoroutine on the main dispatcher.
 */
package app.projects.ui

import android.os.Build
import app.db2.DataAccess
import com.talrerel.osmose.android.activities.fragments.projects.ProjectDetailsFragment
import com.talrerel.osmose.android.runtimeObjects.navigation.projects.ProjectNavigationItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Loads the project of the navigation item into the fragment; on failure, falls back to a lookup. */
class ProjectDetailsLoadAction(private val fragment: ProjectDetailsFragment) {

    suspend fun run() {
        try {
            val navigationItem = fragment.requireArguments().run {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                    getParcelable("NAVIGATION_ITEM_KEY", ProjectNavigationItem::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    getParcelable<ProjectNavigationItem>("NAVIGATION_ITEM_KEY")
                }
            } ?: return
            // A missing navigation item or project id ends quietly, without the fallback lookup
            // that a failure triggers.
            val projectId = navigationItem.projectId ?: return

            // The !! turns an unknown id into an exception, so the catch runs the lookup instead.
            val project = DataAccess.getProjectData().findProject(projectId)!!

            ProjectDetailsFragment.setProject(fragment, project)

            // Only the refresh is moved to the main dispatcher; the load above stays on the
            // caller's context.
            withContext(Dispatchers.Main) {
                ProjectRefreshCoroutine(fragment, project).run()
            }
        } catch (e: Throwable) {
            withContext(Dispatchers.Main) {
                CurrentProjectLookupCoroutine(fragment).run()
            }
        }
    }
}
