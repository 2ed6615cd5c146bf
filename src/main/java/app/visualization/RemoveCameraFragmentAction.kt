/*
 * Removes the fragment tagged camera_fragment_tag with a plain transaction committed
 * synchronously; if no such fragment is attached, nothing happens.
 */
package app.visualization

import androidx.fragment.app.FragmentManager

object RemoveCameraFragmentAction : (VisualizationController, FragmentManager) -> Unit {

    override fun invoke(
        toolbox: VisualizationController,
        fragmentManager: FragmentManager
    ) {
        val pictures = fragmentManager.findFragmentByTag("camera_fragment_tag")
        if (pictures != null) {
            fragmentManager.beginTransaction()
                .remove(pictures)
                .commitNow()
        }
    }
}
