/*
 * Looks up the tags layout view of the project details holder by resource id on each call.
 */
package app.projects.ui

import android.view.View
import com.talrerel.osmose.android.duvivier.R

class TagsLayoutGetter(
    val detailsFragment: ProjectDetailsHolder,
) : () -> View {

    override fun invoke(): View =
        detailsFragment.findViewById<View>(R.id.fragment_project_details_tags_layout)
}
