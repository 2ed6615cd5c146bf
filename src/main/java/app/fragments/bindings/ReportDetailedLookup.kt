/*
 * Finds the detailed-report switch in the screenshotator holder; the cast throws if it is not a
 * SwitchCompat.
 */
package app.fragments.bindings

import androidx.appcompat.widget.SwitchCompat
import com.talrerel.osmose.android.duvivier.R

class ReportDetailedLookup(private val views: ScreenshotatorLazyHolder):
		() -> SwitchCompat {

	override fun invoke () = views.findView(R.id.screenshotator_report_detailed) as SwitchCompat
}
