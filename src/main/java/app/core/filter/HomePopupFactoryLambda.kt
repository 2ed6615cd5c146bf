/*
 * Builds a new ItemPopupView on each call, attached to the home details container, tagged
 * "HomeFragmentPopup" and tied to the given fragment.
 */
package app.core.filter

import androidx.fragment.app.Fragment
import app.catalog.items.ItemPopupView
import com.talrerel.osmose.android.duvivier.R

class HomePopupFactoryLambda (
    private val holder: HomePageView,
    private val fragment: Fragment
) : () -> ItemPopupView {

    override fun invoke(): ItemPopupView {
        return ItemPopupView(
            holder.findView(R.id.fragment_home_details_container),
            "HomeFragmentPopup",
            fragment
        )
    }

}
