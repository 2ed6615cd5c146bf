/*
 * Forwards every click to the action, whichever view was clicked. The kind value is stored only,
 * for callers to read.
 */
package app.visualization.mask

import android.view.View

/**
 * Click listener that runs its action on every click; [kind] tells apart the places it is set on.
 */
class ActionClickListener(private val action: () -> Unit, @JvmField val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        action()
    }
}
