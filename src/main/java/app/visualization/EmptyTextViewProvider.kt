/*
 * Returns the owner's android.R.id.empty view cast to TalrerelTextView; the cast throws if the
 * view is missing or mistyped.
 */
package app.visualization

import com.talrerel.osmose.android.util.views.TalrerelTextView

class EmptyTextViewProvider(
    private val owner: VideosSectionHolder,
) : () -> TalrerelTextView {
    override fun invoke(): TalrerelTextView =
        owner.findViewById(android.R.id.empty) as TalrerelTextView
}
