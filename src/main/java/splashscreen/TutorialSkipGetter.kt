/*
 * Looks up the tutorial skip view in the splash view holder, without a cast.
 */
package splashscreen

import android.view.View
import com.talrerel.osmose.android.duvivier.R

class TutorialSkipGetter(
    private val holder: SplashScreenViewHolder,
) : () -> View {

    override fun invoke(): View = holder.findView(R.id.splashscreen_tutorial_skip)
}
