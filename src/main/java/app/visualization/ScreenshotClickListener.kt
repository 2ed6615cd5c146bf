/*
 * Handles clicks on the screenshot panel's buttons, choosing the branch from the id fixed at
 * construction. Id 0 discards the current screenshot file and reruns the reset and one-shot
 * animation actions on the host's fragment. Any other id shares the existing screenshot through a
 * system chooser with an email-style send intent. When there is no file and the host allows retry,
 * it reruns the same reset and animation pair instead.
 */
package app.visualization

import android.content.Intent
import android.view.View
import app.core.ServiceLocator
import analytics2.AnalyticsRegistry
import analytics2.JobLaunchAction
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.TalrerelFileProvider
import app.fragments.getFragmentFlavorString

class ScreenshotClickListener(private val screenshotHolder: ScreenshotHost,
                              private val id: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (id) {
            0 -> {
                // The screenshot file may be null. Then nothing is deleted, but the reset and
                // animation still run.
                ServiceLocator.getPrimaryModel().inputRouter.screenshotFile?.delete()
                val fragment = screenshotHolder.fragment
                fragment.runWithBehavior(ResetFlagAction(screenshotHolder), AnimateOnceAction(screenshotHolder, fragment))
            }
            else -> {
                val screenshot = ServiceLocator.getPrimaryModel().inputRouter.screenshotFile
                val fragment = screenshotHolder.fragment
                if (screenshot != null) {
                    val analytics = AnalyticsRegistry.getAnalytics()
                    // The analytics job is launched before the intent is built, so it fires even
                    // if the chooser is later dismissed.
                    analytics.launch(JobLaunchAction(analytics))
                    // Email the capture using the standard share system.
                    val currentActivity = fragment.requireActivity()
                    val emailIntent = Intent()
                    emailIntent.action = Intent.ACTION_SEND
                    // Lets the receiving app read the content URI that the file provider produces
                    // for the screenshot.
                    emailIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    emailIntent.putExtra(
                            Intent.EXTRA_STREAM,
                            TalrerelFileProvider.uriFor(currentActivity, screenshot))
                    val mailAddress =
                        fragment.getFragmentFlavorString(R.string.screenshot_default_email)
                    // A blank flavor string leaves out the recipient extra rather than sending an
                    // empty address; the subject below follows the same rule.
                    if (mailAddress.isNotBlank()) {
                        emailIntent.putExtra(
                                Intent.EXTRA_EMAIL,
                                arrayOf(mailAddress))
                    }
                    val mailSubject =
                        fragment.getFragmentFlavorString(R.string.screenshot_mail_subject)
                    if (mailSubject.isNotBlank()) {
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, mailSubject)
                    }
                    // The wildcard image MIME type lets the chooser offer any app that accepts
                    // images.
                    emailIntent.type = "image/*"
                    fragment.startActivity(
                            Intent.createChooser(emailIntent, fragment.getFragmentFlavorString(R.string.share)))
                } else if (screenshotHolder.retryAllowed) {
                    fragment.runWithBehavior(ResetFlagAction(screenshotHolder), AnimateOnceAction(screenshotHolder, fragment))
                }
            }
        }
    }
}
