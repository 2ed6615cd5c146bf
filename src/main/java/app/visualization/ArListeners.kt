/*
 * AR callbacks for the visualization screen: a layout listener contract, a listener that prepares
 * the 3D view once the camera shows the scene, and a low-RAM check.
 */
package app.visualization

import android.app.ActivityManager
import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.ar.api.ArListener
import app.files.Settings
import com.talrerel.osmose.android.duvivier.R

/** A listener of the AR camera controller that is told when the 3D view has been laid out. */
interface TooltipListener {
    fun onAttach()
}

/**
 * Once the camera shows the scene, the 3D view (a child of the configurator's main fragment) has its
 * placeholder background cleared and the current 3D mode applied, which starts the scene (on the UI thread).
 */
object FilterOrderListener : ArListener {
    override fun run() {
        // Nothing happens when there is no current activity or when it is not a FragmentActivity.
        val activity = Settings.getCurrentActivity() as? FragmentActivity ?: return
        // Searches the children of each top-level fragment for the 3D container and keeps the
        // first match.
        val fragment = activity.supportFragmentManager.fragments.firstNotNullOfOrNull { it.childFragmentManager.findFragmentById(R.id.fragment_visualization_3d) }
        if (fragment is ArVisualizationFragment) {
            // Tasks 1 and 2 reach the UI thread in that order.
            activity.runOnUiThread(DeferredVisualizationTask(fragment, 1))
            activity.runOnUiThread(DeferredVisualizationTask(fragment, 2))
        }
    }
}

/** Devices that Android does not class as low-RAM. */
fun Context.isHighEndDevice(): Boolean =
    !(getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).isLowRamDevice
