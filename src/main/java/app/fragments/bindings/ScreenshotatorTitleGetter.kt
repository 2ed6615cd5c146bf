package app.fragments.bindings

import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.TalrerelTextView

class ScreenshotatorTitleGetter(private val host: ScreenshotatorLazyHolder) : () -> TalrerelTextView {

    /**
     * Looks the title up on every call. A view other than TalrerelTextView throws
     * ClassCastException.
     */
    override fun invoke(): TalrerelTextView {
        return host.findView(R.id.screenshotator_photo_title) as TalrerelTextView
    }
}
