package splashscreen

import android.view.View
import com.talrerel.osmose.android.duvivier.R

/** Provides the [View] bound to this [HomeView]. */
internal class LoginNextButtonProvider(
    private val holder: HomeView
) : () -> View {
    override fun invoke(): View {
        // No cast and no transitions are registered for this view.
        return holder.findView(
            R.id.login_next_button
        )
    }
}
