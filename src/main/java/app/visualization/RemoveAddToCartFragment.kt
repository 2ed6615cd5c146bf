/*
 * Removes the fragment tagged tooladdtocart_fragment_tag in a slide transaction committed at once;
 * it does nothing when no fragment has that tag.
 */
package app.visualization

import androidx.fragment.app.FragmentManager
import kotlin.jvm.internal.Lambda

object RemoveAddToCartFragment : Lambda<Unit>(2), Function2<VisualizationController, FragmentManager, Unit> by {
    mainController,
    fragmentManager,
    ->
  fragmentManager
    .findFragmentByTag("tooladdtocart_fragment_tag")
    ?.let { mainController.beginSlideTransaction(fragmentManager, true).remove(it).commitNow() }
}
