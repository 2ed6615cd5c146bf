package com.talrerel.osmose.android.activities.splashscreen

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.cache3.CacheServiceConnection
import app.configurator3.RequirementLevel
import app.diagnostics.ErrorReport
import app.diagnostics.ReportMode
import com.talrerel.osmose.android.TalrerelApplication
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.AppOpeningManager
import splashscreen.SplashScreenAnimator
import splashscreen.SplashScreenView
import splashscreen.TutorialControllerFactory
import splashscreen.ViewHolderFactory
import app.android.base.ScreenHolder
import app.launch.LaunchSource
import java.io.Serializable

/**
 * The launcher screen: shows the splash, asks for the login (with the terms of use), downloads
 * the content through the bound CacheService with progress, pause, resume and stop, then hands
 * over to the app's opening (home, or the configurator, or a deep link).
 */
class SplashScreenActivity : AppCompatActivity() {

    /**
     * How much content the splash downloads; FORCE_UPDATE and OFFLINE_MODE download at the
     * configured requirement level.
     */
    enum class SplashscreenDownloadMode(private val level: RequirementLevel?) : Serializable {
        ALL(RequirementLevel.ALL),
        REQUIRED_ONLY(RequirementLevel.REQUIRED),
        REQUIRED_WITH_MINIMAL_DATA(RequirementLevel.REQUIRED_WITH_MINIMAL_DATA),
        REQUIRED_WITH_PHOTOS(RequirementLevel.REQUIRED_WITH_PHOTOS),
        FORCE_UPDATE(null),
        OFFLINE_MODE(null);

        val downloadMode: RequirementLevel
            get() = level ?: SplashScreenLauncher.defaultDownloadMode().downloadMode
    }

    @JvmField
    val controller = SplashScreenController(this)

    /**
     * Posts the delayed steps of the splash (transitions, progress); cleared when the download
     * stops.
     */
    @JvmField
    val progressHandler = Handler(Looper.getMainLooper())

    private val viewHolder = ScreenHolder<SplashScreenView>()
    private val downloadService = CacheServiceConnection()
    private val openingManager = AppOpeningManager()
    private val tutorialController: SplashScreenAnimator by lazy(TutorialControllerFactory(this))

    var downloadMode: SplashscreenDownloadMode = SplashscreenDownloadMode.ALL
        private set

    /**
     * Runs updates of the splash view on the main thread, once the view is there.
     */
    inner class UiQueue {
        fun post(update: (SplashScreenView) -> Unit) {
            progressHandler.post { viewHolder.screen?.let(update) }
        }
    }

    private val uiQueue = UiQueue()

    fun controller(): SplashScreenController = controller

    fun viewHolder(): ScreenHolder<SplashScreenView> = viewHolder

    fun getDownloadService(): CacheServiceConnection = downloadService

    fun appOpeningManager(): AppOpeningManager = openingManager

    override fun onCreate(savedInstanceState: Bundle?) {
        TalrerelApplication.ensureInitialized()
        super.onCreate(savedInstanceState)
        downloadMode = readDownloadMode(intent) ?: SplashScreenLauncher.defaultDownloadMode()
        openingManager.attach(this, LaunchSource.APP_START)
        setContentView(R.layout.activity_splashscreen)
        val root = findViewById<View>(R.id.activity_splashscreen_root)
        viewHolder.attach(root, savedInstanceState, ViewHolderFactory)
        viewHolder.withScreen(SplashScreenStartup(controller, this))
    }

    override fun onDestroy() {
        progressHandler.removeCallbacksAndMessages(null)
        viewHolder.detach()
        downloadService.unbind(this)
        super.onDestroy()
    }

    private fun readDownloadMode(intent: Intent): SplashscreenDownloadMode? {
        val key = packageName + "DOWNLOAD_MODE"
        return if (Build.VERSION.SDK_INT >= 33) {
            intent.getSerializableExtra(key, SplashscreenDownloadMode::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra(key) as SplashscreenDownloadMode?
        }
    }

    fun getActivityFlavorString(resId: Int): String = getString(resId)

    fun getFlavorString(resId: Int, vararg args: Any?): String = getString(resId, *args)

    /**
     * Shows the error to the user when the report says so, and reports it.
     */
    fun showError(error: ErrorReport) {
        error.reportError()
        if (error.type == ReportMode.DISPLAYED) {
            AlertDialog.Builder(this)
                .setMessage(error.tag ?: getString(R.string.error_generic))
                .setPositiveButton(R.string.ok, null)
                .show()
        }
    }

    fun onError(error: ErrorReport) = showError(error)

    fun reportError(error: ErrorReport) = error.reportError()

    /**
     * The download cannot go on: the error is shown and the splash ends with it.
     */
    fun showFatalError(error: ErrorReport) {
        error.reportError()
        AlertDialog.Builder(this)
            .setMessage(error.tag ?: getString(R.string.error_generic))
            .setCancelable(false)
            .setPositiveButton(R.string.ok) { _, _ -> finish() }
            .show()
    }

    /**
     * Restarts the splash in the same download mode (after a stop, or to reload its state).
     */
    fun restart(keepMode: Boolean) {
        SplashScreenLauncher.startSplashScreen(this, if (keepMode) downloadMode else SplashScreenLauncher.defaultDownloadMode())
        finish()
    }

    fun close() = finish()

    companion object {
        @JvmStatic
        fun defaultDownloadMode(): SplashscreenDownloadMode = SplashScreenLauncher.defaultDownloadMode()

        @JvmStatic
        @JvmOverloads
        fun start(activity: Activity, mode: SplashscreenDownloadMode = SplashScreenLauncher.defaultDownloadMode()) =
            SplashScreenLauncher.startSplashScreen(activity, mode)

        @JvmStatic
        fun launch(activity: Activity) = start(activity)

        @JvmStatic
        fun setDownloadMode(activity: Activity, mode: SplashscreenDownloadMode) = start(activity, mode)

        @JvmStatic
        fun cacheServiceHolderOf(activity: SplashScreenActivity): CacheServiceConnection = activity.downloadService

        @JvmStatic
        fun handlerOf(activity: SplashScreenActivity): Handler = activity.progressHandler

        @JvmStatic
        fun proceedToHome(activity: SplashScreenActivity) {
            activity.openingManager.launchReady = true
            activity.openingManager.openWhenReady()
        }

        @JvmStatic
        fun reportError(activity: SplashScreenActivity, error: ErrorReport) = activity.reportError(error)

        @JvmStatic
        fun showError(activity: SplashScreenActivity, error: ErrorReport) = activity.showError(error)

        @JvmStatic
        fun showError(activity: SplashScreenActivity, error: ErrorReport, recreate: Boolean) {
            activity.showError(error)
            if (recreate) activity.recreate()
        }

        @JvmStatic
        fun showFatalError(activity: SplashScreenActivity, error: ErrorReport) = activity.showFatalError(error)

        @JvmStatic
        fun showLoading(activity: SplashScreenActivity) {
            activity.findViewById<View>(R.id.activity_splashscreen_root)?.visibility = View.VISIBLE
        }

        @JvmStatic
        fun showDialog(activity: SplashScreenActivity, message: String) {
            AlertDialog.Builder(activity).setMessage(message).setPositiveButton(R.string.ok, null).show()
        }

        @JvmStatic
        fun setDownloadPending(activity: SplashScreenActivity, pending: Boolean) {
            if (!pending) activity.progressHandler.removeCallbacksAndMessages(null)
        }

        @JvmStatic
        fun uiQueue(activity: SplashScreenActivity): UiQueue = activity.uiQueue

        @JvmStatic
        fun tutorialGif(activity: SplashScreenActivity): SplashScreenAnimator = activity.tutorialController
    }
}
