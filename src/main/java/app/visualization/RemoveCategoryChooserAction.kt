/*
 * Removes the category chooser fragment found by tag, through the controller's slide transaction
 * committed with commitNow. It does nothing when no fragment carries that tag.
 */
package app.visualization

import androidx.fragment.app.FragmentManager

/**
 * Action to remove the category chooser from the tool.
 */
object RemoveCategoryChooserAction : (VisualizationController, FragmentManager) -> Unit {

    override operator fun invoke(controller: VisualizationController, fm: FragmentManager) {
        fm.findFragmentByTag("tool_shade_category_chooser_fragment_tag")?.let {
            controller.beginSlideTransaction(fm, next = false).remove(it).commitNow()
        }
    }

}
