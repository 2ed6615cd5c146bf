/*
 * Resets the container's help highlight only while the given step is still current: it clears the
 * path, the step and both bounds fields.
 */
package app.overlay

import com.talrerel.osmose.android.util.views.layouts.TalrerelButtonContainer

class ClearHelpAction(
    val container: TalrerelButtonContainer,
    val helpView: HelpStep
) : () -> Unit {
    override fun invoke() {
        if (container.helpStep != null && container.helpStep == helpView) {
            container.highlightPath.reset()
            container.helpStep = null
            container.cachedBounds = null
            container.computedBounds = null
        }
    }
}
