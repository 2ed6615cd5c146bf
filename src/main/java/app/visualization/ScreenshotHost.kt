/*
 * Flags of the screenshot overlay for one visualization fragment. isAnimationCompleted is an alias
 * of shown, so both names read and write the same value.
 */
package app.visualization

import com.talrerel.osmose.android.activities.fragments.visualization.VisualizationMainFragment

/**
 * State of the screenshot shown over the visualization fragment: whether it is shown (so that the
 * next action hides it first), and whether a missing screenshot may be taken again.
 */
class ScreenshotHost(val fragment: VisualizationMainFragment) {

    /** Set once the screenshot has been revealed; cleared when it is hidden. */
    var shown: Boolean = false

    /** The same flag, read by the actions that hide the screenshot once it has been shown. */
    var isAnimationCompleted: Boolean
        get() = shown
        set(value) {
            // Writes through to shown; there is no separate field.
            shown = value
        }

    /** Whether a tap on a screenshot whose file is gone takes a new one. */
    var retryAllowed: Boolean = false
}
