/*
 * Runnable that applies one deferred change to an ArVisualizationFragment. For modes other than 0
 * and 1, it compares the layout id mapped from the fragment's stored viewMode with the one mapped
 * from the primary model's current mode. When they differ, it starts or leaves camera use. It ends
 * by storing the new mode, so the next run compares against it.
 */
package app.visualization

import android.view.View
import androidx.core.content.res.IndexedAction
import app.core.ServiceLocator
import schedulers.ItemExtractor
import taskops.DeferredTask as BackgroundTask
import com.talrerel.osmose.android.duvivier.R
import app.merged.TextHelpers.sceneModeOf as modeToLayoutId

/**
 * Runs one of several deferred actions on the visualization fragment, chosen by [mode]:
 * 0 pauses it, 1 clears the 3D view background, anything else applies the current 3D mode.
 */
internal class DeferredVisualizationTask(private val target: ArVisualizationFragment, private val mode: Int) : Runnable {

    override fun run() {
        when (mode) {
            0 -> target.onPause()
            1 -> {
                target.run {
                    // Clearing happens only while the fragment is resumed; otherwise the task does
                    // nothing. This also keeps requireActivity from being reached on a detached
                    // fragment.
                    if (isResumed)
                        requireActivity()
                            .findViewById<View>(R.id.fragment_visualization_3d)
                            .background = null
                }
            }
            else -> {
                val primaryModel = ServiceLocator.primaryModel
                val newMode = primaryModel.model.mode
                val oldLayout = modeToLayoutId(this.target.viewMode)
                val newLayout = modeToLayoutId(newMode)

                // Layouts are compared through modeToLayoutId, so two modes that map to the same
                // layout skip the switch entirely and only invoke sensorKey.
                if (newLayout != oldLayout) {
                    // Moving from a non-camera mode to a camera mode: startArSession runs first,
                    // then showErrorDialog with the new layout. State listeners are registered and
                    // the session resumed only when startArSession returned false.
                    if (newMode.useCamera() && !this.target.viewMode.useCamera()) {
                        val startedArSession = this@DeferredVisualizationTask.target.startArSession()
                        this@DeferredVisualizationTask.target.showErrorDialog(newLayout)
                        if (!startedArSession) {
                            this@DeferredVisualizationTask.target.registerStateListeners()
                            this@DeferredVisualizationTask.target.resumeArSession()
                        }
                    }
                    else {
                        // Leaving a camera mode wraps the new layout, 2 and the fragment in an
                        // IndexedAction run as a BackgroundTask on ItemExtractor.background.
                        // Moving between two non-camera layouts calls showErrorDialog directly.
                        if (this.target.viewMode.useCamera()) {
                            val pendingArgument = IndexedAction(
                                newLayout, 2,
                                this@DeferredVisualizationTask.target
                            )
                            BackgroundTask(
                                pendingArgument,
                                1
                            )
                                .runOn(ItemExtractor.background)
                                .start()

                        } else
                            this@DeferredVisualizationTask.target.showErrorDialog(newLayout)
                    }
                } else {
                    this@DeferredVisualizationTask.target.sensorKey.invoke()
                }

                // Stored after every branch of the mode switch, so the next run's comparison
                // starts from the mode just applied.
                this@DeferredVisualizationTask.target.viewMode = newMode
            }
        }
    }

}
