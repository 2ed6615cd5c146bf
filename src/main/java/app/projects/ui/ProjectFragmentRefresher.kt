/*
 * Exposes the fragment's refresh as a no-argument function for places that expect a () -> Unit.
 */
package app.projects.ui

import com.talrerel.osmose.android.activities.fragments.projects.ProjectFragment

class ProjectFragmentRefresher(
    private val fragment: ProjectFragment
) : () -> Unit {

    override fun invoke() {
        fragment.refresh()
    }
}
