/*
 * Looks up the project photo image view of the details holder by resource id on each call.
 */
package app.projects.ui

import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.TalrerelImageView

class PhotoViewGetter(
    val detailsFragment: ProjectDetailsHolder,
) : () -> TalrerelImageView {
    override fun invoke(): TalrerelImageView =
        detailsFragment.findViewById<TalrerelImageView>(R.id.fragment_project_details_photo)
}
