package app.fragments.bindings

import com.talrerel.osmose.android.duvivier.R.id as IdResources
import com.talrerel.osmose.android.util.views.TalrerelTextView

/**
 * Looks up the tools title each call; the cast throws if the view is not an TalrerelTextView.
 */
internal class ScreenshotToolsTitleLazy(
    private val owner: ScreenshotatorLazyHolder,
) : () -> TalrerelTextView {
    override fun invoke(): TalrerelTextView {
        return owner.findView(IdResources.screenshotator_tools_title) as TalrerelTextView
    }
}
