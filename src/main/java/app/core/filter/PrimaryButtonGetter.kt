package app.core.filter

import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.TalrerelButton

/**
 * Throws ClassCastException if the primary button view is not an TalrerelButton.
 */
class PrimaryButtonGetter(private val homeViews: NavigationController) : () -> TalrerelButton {
    override fun invoke() =
        homeViews.findViewById(
            R.id.fragment_home_primary_button
        ) as TalrerelButton
}
