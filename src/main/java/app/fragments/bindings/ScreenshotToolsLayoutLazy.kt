/*
 * Looks up the screenshot tools layout in the owner's views on each call; the cast throws if that
 * view is not a TalrerelConstraintLayout.
 */
package app.fragments.bindings

import com.talrerel.osmose.android.duvivier.R.id as IdResources
import com.talrerel.osmose.android.util.views.layouts.TalrerelConstraintLayout

internal class ScreenshotToolsLayoutLazy(
    private val owner: ScreenshotatorLazyHolder,
) : () -> TalrerelConstraintLayout {
    override fun invoke(): TalrerelConstraintLayout = owner.findView(
        IdResources.screenshotator_layout_tools,
    ) as TalrerelConstraintLayout
}
