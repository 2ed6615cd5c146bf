/*
 * Lazy views of the screenshot panel, where several names alias the same container Lazy.
 */
package app.visualization

import android.view.View
import app.android.base.ConfiguratorScreen
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.TalrerelImageView

/**
 * The screenshot panel over the visualization: the panel itself (tapping it is the main action), the
 * screenshot image and the close button. Each view is looked up on first access.
 */
class ScreenshotView(root: View) : ConfiguratorScreen(root) {

    /**
     * The cast throws if the lookup returns null or something that is not a View.
     */
    val container: Lazy<View> = lazy { ScreenshotContainerLookup(this).invoke() as View }

    val closeButton: Lazy<View> = lazy { ScreenshotCloseLookup(this).invoke() as View }

    val image: Lazy<TalrerelImageView> = lazy { findView<TalrerelImageView>(R.id.fragment_visualization_screenshot_image) }

    /** The panel fades in and out as a whole. */
    val background: Lazy<View>
        get() = container

    /**
     * background, panelView and actionView all return the container Lazy itself, so the first read
     * through any of these names does the lookup for all of them.
     */
    val panelView: Lazy<View>
        get() = container

    val actionView: Lazy<View>
        get() = container

    /**
     * Alias of closeButton.
     */
    val secondaryActionView: Lazy<View>
        get() = closeButton
}
