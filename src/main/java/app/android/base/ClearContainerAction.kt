/*
 * Empties the showcase container and hides it; dismiss runs this when the background fade-out
 * ends.
 */
package app.android.base

import android.view.View

class ClearContainerAction(
    private val showcase: ShowcaseProvider,
) : Function0<Unit> {
    override fun invoke() {
        showcase.container.removeAllViews()
        showcase.container.setVisibility(View.GONE)
    }
}
