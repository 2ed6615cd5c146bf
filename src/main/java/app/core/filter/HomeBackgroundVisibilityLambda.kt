/*
 * Shows or hides the home page's default background and gives the pager the opposite visibility,
 * doing nothing when the background is already in the requested state.
 */
package app.core.filter

import android.view.View
import com.bumptech.glide.Glide
import com.talrerel.osmose.android.duvivier.R

class HomeBackgroundVisibilityLambda (
    private val visible: Boolean
) : (HomePageView) -> Unit {

    override fun invoke(homePageView: HomePageView) {
        with(homePageView.defaultBackground!!) {
            val invisible = visibility == View.GONE
            // Only act when the requested state differs from the current one
            if (visible == invisible) {
                // The pager and the background always end up with opposite visibility.
                homePageView.pager.pager.visibility = if (visible) View.GONE else View.VISIBLE
                visibility = if (visible) View.VISIBLE else View.GONE

                if (visible) {
                    setBackgroundResource(R.color.background)
                    // When shown, a background color is set first, then the default image is
                    // loaded center-cropped with a listener built from the page view.
                    val photo = Glide.with(context)
                        .load(R.drawable.default_background_home)
                        .listener(DefaultBackgroundLoadListener(homePageView))
                        .apply(HomePageView.centerCropOptions)
                    set(photo)
                }
            }
        }
    }

}
