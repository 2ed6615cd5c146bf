/*
 * Shows the video player fragment in a container and chooses which video URL to play. show passes
 * the URL and an optional auto-restart flag to the fragment as arguments and adds it under a fixed
 * tag. getVideoUrl prefers a local DCIM file in store mode and otherwise uses the configured
 * version URL.
 */
package app.videoplayer

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.View
import androidx.fragment.app.FragmentManager
import app.db2.DataAccess
import app.launch.TransitionType
import app.launch.ViewAnimator
import text.StringUtils
import com.talrerel.osmose.android.adapters.bindDescription as startAnimation
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.videoplayer.VideoPlayer
import com.talrerel.osmose.core.model.application.Model
import com.talrerel.osmose.core.model.configuration.ModelConfiguration
import java.io.File

object VideoFragmentHelper {
    fun show(fragmentManager: FragmentManager, container: View, videoUrl: String, videoAutoRestart: Boolean? = null) {
        // The tag check keeps repeated calls from adding a second player, while the fade-in below
        // still runs on every call.
        if (fragmentManager.findFragmentByTag("VideoFragmentTag") == null) {
            Bundle().apply {
                putSerializable("VideoFragmentVideoKey", VideoUrlHolder(videoUrl))
                // The auto-restart flag is written only when it is given, so a null value leaves
                // the key out of the arguments.
                videoAutoRestart?.let {
                    putBoolean("VideoFragmentAutoRestartKey", it)
                }
            }.let { args ->
                VideoPlayer().apply { arguments = args }
            }.let { videoFragment ->
                fragmentManager.beginTransaction().add(container.id, videoFragment, "VideoFragmentTag").commit()
            }
        }
        ViewAnimator.Companion.startAnimation(container, TransitionType.ALPHA_IN)
    }

    /**
     * Returns null when no source gives a non-empty value. The local file counts only in store
     * mode, with a non-empty resource name, below Android Q, in an existing DCIM folder, and when
     * the file exists. Otherwise the version's video URL is used if the introductory video is
     * enabled, and an empty string, which becomes null, if it is not.
     */
    fun getVideoUrl(context: Context): String? =
            ((if (Model.controller().isStoreModeEnabled) context.getString(R.string.local_video_name).takeUnless { videoName ->
                StringUtils.isEmpty(videoName)
            }?.takeIf {
                Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
            }?.let { videoName ->
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)?.let { dcimDir -> File(dcimDir, videoName) }
            }?.takeIf(File::exists)?.absolutePath else null)
                ?: DataAccess.versionData.let { versionData ->
                    if (ModelConfiguration.isIntroductiveVideoEnabled) {
                        versionData.getVersion().videoUrl
                    } else ""
                }).takeUnless(StringUtils::isEmpty)
}
