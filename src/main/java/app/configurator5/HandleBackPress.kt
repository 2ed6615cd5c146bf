/*
 * Handles a back press and returns true as soon as one step acts, and false otherwise. The steps
 * run in a fixed order. A fragment whose part animation is completed gets a reset and an
 * animate-once behavior, which stops the loop; fragments reached before it refresh their toolbar.
 * Next come the HideIfDisplayed check when closeIfEmpty is set, closing an open point of
 * information, and closing the current toolbox. A last per-fragment query runs when closeIfEmpty
 * is set.
 */
package app.configurator5

import app.chooser2.VisualizationPresenter
import com.talrerel.osmose.android.activities.fragments.visualization.VisualizationMainFragment
import app.configurator4.HideIfDisplayed
import app.visualization.AnimateOnceAction
import app.fragments.bindings.AlwaysFalseProvider as ButtonsState
import app.visualization.CenterViewPendingAction as ButtonsStateFallback
import app.visualization.ResetFlagAction as ResetPendingAction

internal class HandleBackPress constructor(
    private val closeIfEmpty: Boolean,
    private val controller: ToolboxController,
    private val toolboxes: Array<out ToolboxMode>,
    keepOpen: Boolean
) : (VisualizationPresenter) -> Any {
    /**
     * Passed to applyToolbox only when the current toolbox is closed below.
     */
    private val keepOpen: Boolean = keepOpen

    override fun invoke(presenter: VisualizationPresenter): Any {
        var hasToggled = false
        val partsShound = presenter.listenerRegistry.shadeParts
        val partsIterator = partsShound.iterator()
        var shades: VisualizationMainFragment
        while (true) {
            if (!partsIterator.hasNext()) {
                break
            }
            // Every registered shade part must be a VisualizationMainFragment, or this cast
            // throws.
            shades = partsIterator.next() as VisualizationMainFragment
            val partState = shades.eventListener
            // a pending part state is consumed first
            val keepOpen = if (partState.isAnimationCompleted) {
                val owner = partState.fragment
                owner.runWithBehavior(
                    ResetPendingAction(partState),
                    AnimateOnceAction(partState, owner)
                )
                true
            } else {
                false
            }
            // The first fragment that acts stops the loop, so the fragments after it are not
            // refreshed.
            if (keepOpen) {
                hasToggled = true
                break
            } else {
                shades.refreshToolbar()
            }
        }
        if (hasToggled) {
            return true
        }
        if (closeIfEmpty) {
            if (HideIfDisplayed(presenter)) {
                return true
            }
        }
        // An open point of information takes priority over closing the toolbox, and one press only
        // clears it.
        val pointOfInformation = this@HandleBackPress.controller.pointOfInformation
        if (null != pointOfInformation) {
            this@HandleBackPress.controller.showPointOfInformation(null)
            return true
        } else {
            // NO_TOOLBOX is always allowed, so an already closed state is never closed again.
            // Example: with toolboxes [CATALOG] and current SETTINGS, closeIfEmpty false leaves
            // SETTINGS open because its closeOnInternalEmptyClic is false, and the method falls
            // through.
            val possibleBoxes = toolboxes.toMutableList()
            possibleBoxes.add(ToolboxMode.NO_TOOLBOX)
            return if (!possibleBoxes.contains(this@HandleBackPress.controller.currentToolbox)
                && (closeIfEmpty || this@HandleBackPress.controller.currentToolbox.closeOnInternalEmptyClic)
            ) {
                this@HandleBackPress.controller.applyToolbox(
                    presenter,
                    ToolboxMode.NO_TOOLBOX,
                    keepOpen
                )
                true
            } else {
                // Returns true if any fragment's awaitValue yields true, and false when none does
                // or when closeIfEmpty is off.
                if (closeIfEmpty) {
                    val fragments = presenter.listenerRegistry.shadeParts.iterator()
                    while (fragments.hasNext()) {
                        shades = fragments.next() as VisualizationMainFragment
                        val action = shades.awaitValue(ButtonsState, ButtonsStateFallback)
                        if (action) {
                            return true
                        }
                    }
                }
                false
            }
        }
    }
}
