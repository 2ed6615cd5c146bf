/*
 * Looks up the tutorial image in the splash view holder and casts it, throwing if the view found
 * is not a TalrerelImageView.
 */
package splashscreen

import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.TalrerelImageView

class TutorialImageGetter(
    private val holder: SplashScreenViewHolder,
) : () -> TalrerelImageView {

    override fun invoke(): TalrerelImageView =
        holder.findView(R.id.splashscreen_tutorial_image) as TalrerelImageView
}
