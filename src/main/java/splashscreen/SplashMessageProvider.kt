/*
 * Looks up the splash message text view by its layout id and casts it; no show or hide transition
 * is registered for it.
 */
package splashscreen

import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.TalrerelTextView

/** Provides the [TalrerelTextView] bound to this [HomeView]. */
internal class SplashMessageProvider(
    private val holder: HomeView
) : () -> TalrerelTextView {
    override fun invoke(): TalrerelTextView {
        return holder.findView(
            R.id.splashscreen_message
        ) as TalrerelTextView
    }
}
