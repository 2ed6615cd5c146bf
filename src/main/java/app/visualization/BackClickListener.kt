/*
 * Click listener that delegates to a lambda.
 */
package app.visualization

import android.view.View

/**
 * Runs the given action on click; kind 0 is the tutorial's back button, which hides the marker
 * actions.
 */
class BackClickListener(
    private val action: () -> Unit,
    private val kind: Int,
) : View.OnClickListener {
    /**
     * The clicked view is ignored; every click runs the action.
     */
    override fun onClick(view: View) = action()
}
