/*
 * Finds screenshotator_possibilities_current in the screenshotator holder, returning it as a plain
 * View.
 */
package app.fragments.bindings

import android.view.View
import com.talrerel.osmose.android.duvivier.R

class PossibilitiesCurrentLookup(private val views: ScreenshotatorLazyHolder):
		() -> View {

	override fun invoke (): View = views.findView(R.id.screenshotator_possibilities_current)
}
