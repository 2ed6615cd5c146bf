/*
 * Applies the start of a download to the controller, only while its state is DOWNLOADING. It marks
 * the download started, sets progress, passes both strings, resets the total count to zero, then
 * launches with animation.
 */
package splashscreen

import app.launch.AnimationMode
import com.talrerel.osmose.android.activities.splashscreen.SplashScreenController

class DownloadStartUpdate(
  private val progress: Int,
  private val presenter: SplashScreenController,
  private val email: String,
  private val password: String
) : (SplashScreenView) -> Unit {

  override fun invoke(p1: SplashScreenView) {
    if (presenter.state == DownloadState.DOWNLOADING) {
      presenter.setDownloadStarted(true)
      presenter.setProgress(progress)
      presenter.setProgressText(email)
      presenter.setStatusMessage(password)
      presenter.setTotalCount(0)
      presenter.launchWithAnimation(AnimationMode.ANIMATE)
    }
  }
}
