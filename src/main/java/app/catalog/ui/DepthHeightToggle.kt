/*
 * Collapses or expands the depth cell of a parametric grid. The depth input is disabled while
 * collapsed, and a height animation in the given mode runs on the cell's view. A grid without a
 * depth cell is left unchanged.
 */
package app.catalog.ui

import app.catalog.Dimension2
import app.launch.AnimationMode
import app.launch.TransitionType
import app.launch.ViewAnimator

class DepthHeightToggle(
    private val animation: AnimationMode,
    private val collapse: Boolean,
) : (GridHolder) -> Unit {

    override fun invoke(holder: GridHolder) {
        holder.cells[Dimension2.DEPTH]?.let { depth ->
            depth.inputLayout.isEnabled = !collapse
            ViewAnimator.createAnimation(
                depth.view,
                if (collapse) TransitionType.COLLAPSE_HEIGHT else TransitionType.EXPAND_HEIGHT,
            ).apply { setMode(animation) }.start()
        }
    }
}
