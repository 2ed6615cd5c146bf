/*
 * Looks up the fragment tagged MultiCatalogFragmentTag and, if present, removes it at once through
 * the controller's slide transaction.
 */
package app.visualization

import androidx.fragment.app.FragmentManager

object MultiCatalogRemovalOperation : (VisualizationController, FragmentManager) -> Unit {
    override fun invoke(controller: VisualizationController, fm: FragmentManager) {
        fm.findFragmentByTag("MultiCatalogFragmentTag")?.let {
            // The false argument is passed to beginSlideTransaction on every removal in these
            // operations.
            controller.beginSlideTransaction(fm, false).remove(it).commitNow()
        }
    }
}
