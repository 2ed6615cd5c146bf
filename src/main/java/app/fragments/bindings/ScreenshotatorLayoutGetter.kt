/*
 * Looks up the screenshot photos layout from the holder on each call; a view of another type
 * throws ClassCastException.
 */
package app.fragments.bindings

import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.layouts.TalrerelConstraintLayout

class ScreenshotatorLayoutGetter(private val host: ScreenshotatorLazyHolder) :
    () -> TalrerelConstraintLayout {

    override fun invoke(): TalrerelConstraintLayout {
        return host.findView(R.id.screenshotator_layout_photos) as TalrerelConstraintLayout
    }
}
