/*
 * Applies a progress step to the splash controller, but only while its state is DOWNLOADING. It
 * marks the download as not started, passes both strings and sets the total count from progress,
 * then animates.
 */
package splashscreen

import com.talrerel.osmose.android.activities.splashscreen.SplashScreenController
import app.launch.AnimationMode

class DownloadProgressUpdate(
  private val progress: Int,
  private val presenter: SplashScreenController,
  private val email: String,
  private val password: String
) : (SplashScreenView) -> Unit {

  override fun invoke(p1: SplashScreenView) {
    if (presenter.state == DownloadState.DOWNLOADING) {
      presenter.setDownloadStarted(false)
      presenter.setProgressText(email)
      presenter.setStatusMessage(password)
      presenter.setTotalCount(progress)
      presenter.launchWithAnimation(AnimationMode.ANIMATE)
    }
  }
}
