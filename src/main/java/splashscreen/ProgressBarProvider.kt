package splashscreen

import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.TalrerelProgressBar
import app.launch.TransitionType

/** Provides the [TalrerelProgressBar] bound to this [HomeView]. */
internal class ProgressBarProvider(
    private val holder: HomeView
) : () -> TalrerelProgressBar {
    override fun invoke(): TalrerelProgressBar {
        // The cast fails with ClassCastException if the layout view has another type.
        val progressBar = holder.findView(
            R.id.splashscreen_progressbar
        ) as TalrerelProgressBar
        // Registers the show and hide transitions of the view.
        holder.transitions.put(
            progressBar,
            TransitionType.EXPAND_HEIGHT to TransitionType.COLLAPSE_HEIGHT
        )
        // Expands in height on show and collapses on hide.
        return progressBar
    }
}
