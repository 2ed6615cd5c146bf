/*
 * Looks up the input container layout of the project details holder by resource id on each call.
 */
package app.projects.ui

import android.widget.LinearLayout
import com.talrerel.osmose.android.duvivier.R

class InputContainerGetter(
    val detailsFragment: ProjectDetailsHolder,
) : () -> LinearLayout {

    override fun invoke(): LinearLayout =
        detailsFragment.findViewById<LinearLayout>(R.id.fragment_project_details_input_container)
}
