/*
 * Removes the fragment tagged SettingsFragmentTag through the controller's slide transaction and
 * commits it synchronously; when no such fragment exists, the call changes nothing.
 */
package app.visualization

import androidx.fragment.app.FragmentManager

object RemoveSettingsFragmentAction : (VisualizationController, FragmentManager) -> Unit {
    override fun invoke(
        visualizationController: VisualizationController,
        fragmentManager: FragmentManager,
    ) {
        val settingsFragment =
            fragmentManager.findFragmentByTag("SettingsFragmentTag")
        if (settingsFragment != null) {
            visualizationController
                .beginSlideTransaction(fragmentManager, false)
                .remove(settingsFragment)
                .commitNow()
        }
    }
}
