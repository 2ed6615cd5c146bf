package splashscreen

import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.TalrerelTextView
import app.launch.TransitionType

/** Provides the [TalrerelTextView] bound to this [HomeView]. */
internal class ProgressBarTextProvider(
    private val holder: HomeView
) : () -> TalrerelTextView {
    override fun invoke(): TalrerelTextView {
        // The cast fails with ClassCastException if the layout view has another type.
        val progressBarText = holder.findView(
            R.id.splashscreen_progressbar_text
        ) as TalrerelTextView
        // Registers the show and hide transitions of the view.
        holder.transitions.put(
            progressBarText,
            TransitionType.EXPAND_HEIGHT to TransitionType.COLLAPSE_HEIGHT
        )
        // Expands in height on show and collapses on hide.
        return progressBarText
    }
}
