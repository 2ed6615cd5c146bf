/*
 * Removes the fragment that AddMultiCatalogFragment adds under MultiCatalogFragmentTag, committing
 * at once; it does nothing when no fragment has that tag.
 */
package app.visualization

import androidx.fragment.app.FragmentManager
import kotlin.jvm.internal.Lambda

object RemoveMultiCatalogFragment : Lambda<Unit>(2), Function2<VisualizationController, FragmentManager, Unit> by {
    mainController,
    fragmentManager,
    ->
  fragmentManager
    .findFragmentByTag("MultiCatalogFragmentTag")
    ?.let { mainController.beginSlideTransaction(fragmentManager, false).remove(it).commitNow() }
}
