/*
 * Removes the fragment tagged MultiCatalogFragmentTag with a slide transaction; when no fragment
 * has that tag, nothing happens.
 */
package app.visualization

import androidx.fragment.app.FragmentManager

object MultiCatalogFragmentRemover : (VisualizationController, FragmentManager) -> Unit {
    override fun invoke(controller: VisualizationController, fm: FragmentManager) {
        fm.findFragmentByTag("MultiCatalogFragmentTag")?.let {
            // commitNow applies the removal synchronously, so the fragment is gone when invoke
            // returns.
            controller.beginSlideTransaction(fm, false).remove(it).commitNow()
        }
    }
}
