/*
 * Finds screenshotator_report_possibilities_all in the screenshotator holder as a plain View,
 * without casting.
 */
package app.fragments.bindings

import android.view.View
import com.talrerel.osmose.android.duvivier.R

class ReportPossibilitiesAllLookup(private val views: ScreenshotatorLazyHolder):
		() -> View {

	override fun invoke (): View = views.findView(R.id.screenshotator_report_possibilities_all)
}
