/*
 * Handles the clear-output action. It sends the SCREENSHOTATOR_CLEAR_OUTPUT event to the primary
 * model, then shows a short toast that the output was cleared, using the owner's context and text.
 * Finally it asks the fragment to run ScreenshotatorButtonsUpdater once the fragment is active.
 */
package app.fragments.bindings

import android.widget.Toast
import app.core.ServiceLocator
import app.events2.AnalyticsEvent
import com.talrerel.osmose.android.activities.fragments.ScreenshotatorFragment
import com.talrerel.osmose.android.duvivier.R.string as StringResources

internal class ScreenshotClearOutput(
    private val owner: ScreenshotatorLazyHolder,
    private val fragment: ScreenshotatorFragment,
) : (ScreenshotatorLazyHolder) -> Unit {
    override fun invoke(view: ScreenshotatorLazyHolder) {
        ServiceLocator.getPrimaryModel()
            .handleInput(AnalyticsEvent.SCREENSHOTATOR_CLEAR_OUTPUT)
        Toast.makeText(
            owner.context,
            app.merged.TextHelpers.stringOfView(owner, StringResources.tools_output_cleared),
            Toast.LENGTH_SHORT,
        ).show()
        fragment.runWhenActive(ScreenshotatorButtonsUpdater)
    }
}
