/*
 * Wires a HomeView to the splash screen activity: binds the tutorial animator to its root,
 * restores saved state, sets the sign-in label, and hooks up buttons, the switch and both input
 * fields. Every click or change is forwarded to an activity method, so the binder holds no state
 * beyond its constructor arguments.
 */
package splashscreen

import android.os.Bundle
import com.talrerel.osmose.android.activities.splashscreen.SplashScreenActivity
import com.talrerel.osmose.android.duvivier.R
import app.prefs.AppPreferences

class SplashScreenViewBinder(
    private val activity: SplashScreenActivity,
    private val savedInstanceState: Bundle?
) : (HomeView) -> Unit {
    override fun invoke(homeView: HomeView) {
        activity.tutorialAnimator.bind(homeView.rootView)
        activity.stateRestorer.restore(savedInstanceState)
        // The label is chosen once at bind time: for example, a signed-in user sees
        // synchronize_catalog, anyone else sees connection.
        homeView.signInButton.setText(
            if (activity.rxAndroidAppPreferences.isSignedIn()) {
                R.string.synchronize_catalog
            } else {
                R.string.connection
            }
        )
        homeView.signInButton.setOnClickListener { activity.onSignInClicked() }
        homeView.pauseResumeButton.setOnClickListener { activity.onPauseResumeButtonClicked() }
        homeView.stopButton.setOnClickListener { activity.onStopButtonClicked() }
        homeView.updateButton.setOnClickListener { activity.onUpdateButtonClicked() }
        homeView.skipButton.setOnClickListener { activity.onSkipButtonClicked() }
        // The initial checked state comes from the stored DOWNLOAD_ALL_SWITCH preference; later
        // changes are handed to the activity rather than saved here.
        homeView.languageSpinner.value.setChecked(
            AppPreferences.getBoolean(
                activity,
                "DOWNLOAD_ALL_SWITCH"
            )
        )
        homeView.languageSpinner.value.setOnCheckedChangeListener { _, checked ->
            activity.onDownloadAllLanguagesSwitched(
                checked
            )
        }
        activity.bindInputField(
            homeView.emailField,
            homeView.splashImage.value,
            FocusOnClickAction(activity)
        )
        activity.bindInputField(
            homeView.passwordField,
            homeView.passwordNextButton.value,
            SplashViewInitializer(activity)
        )
    }
}
