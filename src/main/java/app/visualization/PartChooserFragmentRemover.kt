/*
 * Removes the fragment tagged PartChooserFragmentTag through a slide transaction, committed
 * synchronously, and does nothing when the tag is not found.
 */
package app.visualization

import androidx.fragment.app.FragmentManager

object PartChooserFragmentRemover : (VisualizationController, FragmentManager) -> Unit {
    override fun invoke(controller: VisualizationController, fm: FragmentManager) {
        fm.findFragmentByTag("PartChooserFragmentTag")?.let {
            controller.beginSlideTransaction(fm, false).remove(it).commitNow()
        }
    }
}
