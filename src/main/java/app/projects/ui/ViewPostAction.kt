package app.projects.ui

import android.view.View

/**
 * Posts a runnable for [view] on the holder's footer container.
 */
internal class ViewPostAction(
    private val holder: ProjectDetailsHolder,
    private val view: View,
) : () -> Unit {
    override fun invoke() {
        // The work is deferred with post so it runs after the footer container's current layout
        // pass instead of during it.
        holder.footerContainer.post { holder.footerContainer.removeView(view) }
    }
}
