package splashscreen

import android.widget.Button
import com.talrerel.osmose.android.duvivier.R
import app.launch.TransitionType

/** Provides the [Button] bound to this [HomeView]. */
internal class LoginButtonProvider(
    private val holder: HomeView
) : () -> Button {
    override fun invoke(): Button {
        // The cast fails with ClassCastException if the view is not a Button.
        val button = holder.findView(
            R.id.login_button
        ) as Button
        // Registers the show and hide transitions of the view.
        holder.transitions.put(
            button,
            TransitionType.ALPHA_IN to TransitionType.ALPHA_OUT
        )
        return button
    }
}
