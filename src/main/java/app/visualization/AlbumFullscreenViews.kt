/*
 * Lazily resolved views of the fullscreen album screen.
 */
package app.visualization

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.android.base.ConfiguratorScreen
import com.talrerel.osmose.android.duvivier.R

/**
 * Views of the configurator's fullscreen album (fragment_fullscreen_album): the photo pager and
 * the close button, each looked up on first access.
 */
class AlbumFullscreenViews(root: View) : ConfiguratorScreen(root) {

    /**
     * The view is looked up once, on first access, and then reused, so the root must already hold
     * the inflated layout.
     */
    val pager: ViewPager2 by lazy { findView<ViewPager2>(R.id.fragment_fullscreen_album_pager) }

    val closeButton: View by lazy { findView<View>(R.id.fragment_fullscreen_album_close) }
}
