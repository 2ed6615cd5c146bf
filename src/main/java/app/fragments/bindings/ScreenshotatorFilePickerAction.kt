package app.fragments.bindings

import com.talrerel.osmose.android.activities.fragments.ScreenshotatorFragment

class ScreenshotatorFilePickerAction(
    private val fragment: ScreenshotatorFragment
) : (ScreenshotatorView) -> Unit {
    override fun invoke(unused: ScreenshotatorView) {
        fragment.pickImageLauncher.launch("*/*")
    }
}
