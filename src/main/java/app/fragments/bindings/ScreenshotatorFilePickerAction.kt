package app.fragments.bindings

import com.talrerel.osmose.android.activities.fragments.ScreenshotatorFragment

internal class ScreenshotatorFilePickerAction(
    private val fragment: ScreenshotatorFragment
) : (ScreenshotatorView) -> Unit {
    override fun invoke(unused: ScreenshotatorView) {
        fragment.pickImageLauncher.launch("*/*")
    }
}
