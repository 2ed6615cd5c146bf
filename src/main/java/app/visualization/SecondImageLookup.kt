/*
 * Each call looks up the chooser's second image view through the registry and returns it cast to
 * the app's image view type.
 */
package app.visualization

import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.TalrerelImageView

/**
 * Cast fails with an exception if the view is missing or not that type.
 */
class SecondImageLookup(
    private val holder: FragmentRegistry
) : () -> Any? {
    override fun invoke(): Any? {
        return holder.findViewById(
            R.id.shade_category_chooser_second_image
        ) as TalrerelImageView
    }
}
