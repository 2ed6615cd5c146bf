package app.fragments.bindings

import com.talrerel.osmose.android.duvivier.R

/**
 * Resolves the "possibilities current" view each time it is invoked.
 */
class PossibilitiesCurrentLookup(private val views: ScreenshotatorLazyHolder):
		() -> Any {

	override fun invoke (): Any = views.findView(R.id.screenshotator_possibilities_current)
}
