/*
 * Looks up the tags container of the project details holder by resource id on each call.
 */
package app.projects.ui

import android.view.ViewGroup
import com.talrerel.osmose.android.duvivier.R

class TagsContainerGetter(
    val detailsFragment: ProjectDetailsHolder,
) : () -> ViewGroup {
    override fun invoke(): ViewGroup =
        detailsFragment.findViewById<ViewGroup>(R.id.fragment_project_details_tags_container)
}
