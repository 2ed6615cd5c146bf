/*
 * Maps the app's configured requirement level to a splash-screen download mode, and starts the
 * splash activity with that mode. Both defaultDownloadMode and the default argument of
 * startSplashScreen go through one private mapping. That mapping reads the level from
 * ServiceLocator on every call, so a level change is picked up on the next launch. Launching
 * clears the caller's task and passes the mode as an intent extra keyed by the package name.
 */
package com.talrerel.osmose.android.activities.splashscreen

import android.app.Activity
import android.content.Intent
import app.configurator3.RequirementLevel
import app.core.ServiceLocator

/** Notably in charge to figure out what mode to set to the Splash Screen. */
internal object SplashScreenLauncher {

    @JvmStatic
    fun defaultDownloadMode(): SplashScreenActivity.SplashscreenDownloadMode =
        configuredDownloadMode()

    /**
     * Only the four listed levels map to a mode; any other level throws IllegalArgumentException,
     * so every launch that relies on the default fails until the level is mapped here.
     */
    private fun configuredDownloadMode(): SplashScreenActivity.SplashscreenDownloadMode =
        when (ServiceLocator.getAppImplementation().requirementLevel()) {
            RequirementLevel.ALL -> SplashScreenActivity.SplashscreenDownloadMode.ALL
            RequirementLevel.REQUIRED -> SplashScreenActivity.SplashscreenDownloadMode.REQUIRED_ONLY
            RequirementLevel.REQUIRED_WITH_MINIMAL_DATA ->
                SplashScreenActivity.SplashscreenDownloadMode.REQUIRED_WITH_MINIMAL_DATA
            RequirementLevel.REQUIRED_WITH_PHOTOS ->
                SplashScreenActivity.SplashscreenDownloadMode.REQUIRED_WITH_PHOTOS
            else -> throw IllegalArgumentException(
                "Unsupported download mode : " + ServiceLocator.getAppImplementation().requirementLevel()
            )
        }

    @JvmStatic
    fun startSplashScreen(
        activity: Activity,
        downloadMode: SplashScreenActivity.SplashscreenDownloadMode = configuredDownloadMode(),
    ) {
        val intent = Intent(activity, SplashScreenActivity::class.java).apply {
            // CLEAR_TASK together with NEW_TASK empties the current task, so the splash screen
            // becomes its only activity and Back cannot return to the caller.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            // The key is the package name directly followed by "DOWNLOAD_MODE", with no separator;
            // the code that reads the extra must build exactly the same key.
            putExtra(activity.packageName + "DOWNLOAD_MODE", downloadMode)
        }
        activity.startActivity(intent)
    }
}
