package splashscreen

import android.view.View
import com.talrerel.osmose.android.duvivier.R
import app.launch.TransitionType

/** Provide the [View] bound to this [HomeView]. */
internal class LoginFieldWrapperProvider(
    private val holder: HomeView
) : () -> View {
    override fun invoke(): View {
        val loginWrapper = holder.findView<View>(
            R.id.login_field_wrapper
        )
        // Registers the show and hide transitions of the view.
        holder.transitions.put(
            loginWrapper,
            TransitionType.EXPAND_HEIGHT to TransitionType.COLLAPSE_HEIGHT
        )
        return loginWrapper
    }
}
