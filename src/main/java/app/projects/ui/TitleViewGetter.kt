/*
 * Looks up the title text view of the project details holder by resource id on each call.
 */
package app.projects.ui

import android.widget.TextView
import com.talrerel.osmose.android.duvivier.R

class TitleViewGetter(
    val detailsFragment: ProjectDetailsHolder,
) : () -> TextView {

    override fun invoke(): TextView =
        detailsFragment.findViewById<TextView>(R.id.fragment_project_details_title_list)
}
