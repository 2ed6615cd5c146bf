package app.fragments.bindings

import com.talrerel.osmose.android.duvivier.R.id as IdResources
import com.talrerel.osmose.android.util.views.TalrerelTextView

/**
 * Looks up the screenshot report title on each call; a view with that id that is not an
 * TalrerelTextView throws on cast.
 */
internal class ScreenshotReportTitleLazy(
    private val owner: ScreenshotatorLazyHolder,
) : () -> TalrerelTextView {
    override fun invoke(): TalrerelTextView = owner.findView(
        IdResources.screenshotator_report_title,
    ) as TalrerelTextView
}
