/*
 * Opens the video player fragment for a given URL.
 */
package app.ui2

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.videoplayer.VideoFragmentHelper

/** Plays a video in the player fragment, over the whole content of the activity. */
object VideoLauncher {
    fun launch(activity: FragmentActivity, videoUrl: String) {
        // android.R.id.content is the activity's root content container, so the player covers all
        // of the content.
        VideoFragmentHelper.show(activity.supportFragmentManager, activity.findViewById<View>(android.R.id.content), videoUrl)
    }
}
