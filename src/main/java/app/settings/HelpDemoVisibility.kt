/*
 * Two top-level helpers that each build a TaskRunnable with a fixed mode number and run it
 * immediately on the calling thread. Which effect runs depends only on that number, 19 or 18.
 */
package app.settings

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.motion.widget.a_2 as TaskRunnable
import app.visualization.LoadingState

/** Shows the AR loading help in the overlay's container (TaskRunnable mode 19). */
fun visibilityOnHelpDemo(activity: AppCompatActivity, overlay: LoadingState) {
    TaskRunnable(overlay, activity, 19).run()
}

/** Fades the AR loading help out and lets go of its image (TaskRunnable mode 18). */
fun visibilityOffHelpDemo(group: ViewGroup, view: View) {
    TaskRunnable(group, view, 18).run()
}
