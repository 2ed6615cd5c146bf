/*
 * Finds the reports layout in the screenshotator holder and casts it to TalrerelConstraintLayout,
 * so any other view type makes the cast throw.
 */
package app.fragments.bindings

import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.layouts.TalrerelConstraintLayout

class ReportsLayoutLookup(private val views: ScreenshotatorLazyHolder):
		() -> TalrerelConstraintLayout {

	override fun invoke () = views.findView(R.id.screenshotator_layout_reports) as TalrerelConstraintLayout
}
