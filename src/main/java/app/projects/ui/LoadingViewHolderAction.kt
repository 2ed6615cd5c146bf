/*
 * Wraps the loading layout found under the parent view in a FadeAnimator and puts the loading
 * string, resolved through the header holder, into its text view.
 */
package app.projects.ui

import android.view.View
import android.widget.TextView
import app.android.base.FadeAnimator
import com.talrerel.osmose.android.duvivier.R

/**
 * Creates the loading view holder showing the loading text.
 */
internal class LoadingViewHolderAction(
    private val parent: View,
    private val holder: ProjectHeaderHolder,
) : () -> FadeAnimator {
    override fun invoke(): FadeAnimator {
        val text = app.merged.TextHelpers.stringOfView(holder, R.string.loading)
        // The layout is looked up from parent, not the holder, so it must sit inside parent's view
        // tree.
        val loadingHolder = FadeAnimator(
            parent.findViewById<View>(R.id.item_loading_layout)
        )
        (loadingHolder.view.findViewById<View>(R.id.item_loading_text) as TextView).text = text
        return loadingHolder
    }
}
