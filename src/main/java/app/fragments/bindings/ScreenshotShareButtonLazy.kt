/*
 * Looks up the screenshot share button in the owner's views on each call, as a plain View with no
 * cast.
 */
package app.fragments.bindings

import android.view.View
import com.talrerel.osmose.android.duvivier.R.id as IdResources

internal class ScreenshotShareButtonLazy(
    private val owner: ScreenshotatorLazyHolder,
) : () -> View {
    override fun invoke(): View = owner.findView(
        IdResources.screenshotator_tools_share,
    )
}
