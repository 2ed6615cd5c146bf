package splashscreen

import android.widget.TextView
import com.talrerel.osmose.android.duvivier.R
import app.launch.TransitionType

/** Provide the [TextView] bound to this [HomeView]. */
internal class ForgottenPasswordViewProvider(
    private val holder: HomeView
) : () -> TextView {
    override fun invoke(): TextView {
        // The cast fails with ClassCastException if the view is not a TextView.
        val button = holder.findView(
            R.id.splashscreen_forgotten_password
        ) as TextView
        // Registers the show and hide transitions of the view.
        holder.transitions.put(
            button,
            TransitionType.EXPAND_HEIGHT to TransitionType.COLLAPSE_HEIGHT
        )
        return button
    }
}
