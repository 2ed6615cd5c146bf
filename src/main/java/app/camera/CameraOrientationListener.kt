/*
 * Orientation events come often, but the fragment hears only when the display rotation differs
 * from the last one it was told about.
 */
package app.camera

import android.content.Context
import android.view.OrientationEventListener
import com.talrerel.osmose.android.activities.fragments.camera._CameraFragmentBase

/**
 * Tells the camera fragment when the display rotation changes, so the preview follows it.
 */
class CameraOrientationListener(
    private val fragment: _CameraFragmentBase,
    context: Context?
) : OrientationEventListener(context) {

    /**
     * -1 matches no rotation value, so the first usable event always reports.
     */
    private var lastRotation = -1

    override fun onOrientationChanged(orientation: Int) {
        // Events with no known orientation, as when the device lies flat, are skipped.
        if (orientation == ORIENTATION_UNKNOWN) return
        val activity = fragment.activity ?: return
        @Suppress("DEPRECATION")
        val rotation = activity.windowManager.defaultDisplay.rotation
        if (rotation != lastRotation) {
            lastRotation = rotation
            _CameraFragmentBase.onDisplayChanged(fragment, rotation)
        }
    }
}
