/*
 * Looks up the all-accessories photo view inside the screenshotator on each call, without caching
 * the result.
 */
package app.fragments.bindings

import android.view.View
import com.talrerel.osmose.android.duvivier.R.id as IdResources

class PhotoAccessoriesAllViewProvider(private val screenshotator: ScreenshotatorView) : () -> View {
    override fun invoke() =
        screenshotator.findViewById<View>(IdResources.screenshotator_photo_accessories_all)
}
