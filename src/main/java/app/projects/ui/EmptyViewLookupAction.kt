package app.projects.ui

import android.view.View

/**
 * Looks up the empty view of the holder.
 */
internal class EmptyViewLookupAction(
    private val holder: ProjectHeaderHolder,
) : () -> View {
    /**
     * Looks up android.R.id.empty, so the holder's layout must contain a view with that id.
     */
    override fun invoke(): View = holder.findView(
        android.R.id.empty
    )
}
