package com.talrerel.osmose.android.activities.splashscreen

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.cache3.CacheServiceConnection
import app.cache3.ConfigReceiver
import app.configurator3.RequirementLevel
import app.diagnostics.ErrorReport
import app.diagnostics.ReportMode
import app.launch.LaunchSource
import app.network.NetworkUtils
import app.prefs.AppPreferences
import com.talrerel.osmose.android.TalrerelApplication
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.services.CacheService
import com.talrerel.osmose.android.util.AppOpeningManager
import splashscreen.CatalogChoiceCreator
import splashscreen.CatalogChoiceHolder
import splashscreen.DownloadState
import splashscreen.SplashButtonClickListener
import splashscreen.SplashScreenAnimator
import splashscreen.SplashScreenView
import splashscreen.SplashScreenViewBinder
import splashscreen.TutorialControllerFactory
import java.io.Serializable

/**
 * The launcher screen: shows the splash, asks for the login (with the terms of use), downloads
 * the content through the bound CacheService with progress, pause, resume and stop, then hands
 * over to the app's opening (home, the configurator or a deep link).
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

        /** An update of content already downloaded, rather than a first download. */
        val isUpdate: Boolean
            get() = this == FORCE_UPDATE
    }

    /**
     * The splash views, once the layout is set.
     */
    inner class ViewHolder {
        var holder: SplashScreenView? = null
            internal set

        /**
         * Runs the block on the views now, or does nothing before they exist.
         */
        fun withView(block: (SplashScreenView) -> Unit) {
            holder?.let(block)
        }

        fun restore(savedInstanceState: Bundle?) {
            holder?.onCreate(savedInstanceState)
        }
    }

    /**
     * Updates of the splash views from other threads: run on the main thread.
     */
    inner class UiQueue {
        fun post(update: (SplashScreenView) -> Unit) {
            progressHandler.post { viewHolder.withView(update) }
        }
    }

    /**
     * Callbacks that need the content store: run on the main thread with the splash's receiver.
     */
    inner class DatabaseQueue {
        fun enqueue(callback: (ConfigReceiver) -> Unit) {
            CacheServiceConnection.dispatchEvent(downloadService, callback)
        }
    }

    /**
     * The download, as the controller drives it: `flow.proceed()` asks the service to download
     * the controller's mode; the catalog access chooser is shown before it when it applies.
     */
    inner class DownloadController {
        inner class Flow {
            fun proceed() {
                val binder = downloadService.binder
                if (binder != null && downloadService.bound) {
                    try {
                        binder.evict(controller.downloadMode.name)
                        // The service took the download: the splash shows it downloading.
                        downloadService.callback.onSyncFinished()
                    } catch (e: RemoteException) {
                        reportError(ErrorReport(ReportMode.SILENT, e))
                    }
                } else {
                    controller.setReadyToDownload(false)
                    controller.setErrorMessage(getString(R.string.check_connection_and_retry), true)
                    controller.transition(app.launch.AnimationMode.ANIMATE)
                }
            }
        }

        val flow = Flow()
        val catalogChooserUi: Lazy<CatalogChoiceHolder> = lazy(CatalogChoiceCreator(this@SplashScreenActivity))
        val activity: SplashScreenActivity get() = this@SplashScreenActivity
        val subscriptions = app.configurator.ConfigurationRequest()

        fun getContentView(): View = findViewById(R.id.splashscreen_catalog_accesses_container)
    }

    @JvmField
    val controller = SplashScreenController(this)

    /**
     * Posts the delayed steps of the splash (transitions, progress); cleared when the download
     * stops.
     */
    @JvmField
    val progressHandler = Handler(Looper.getMainLooper())

    private val viewHolder = ViewHolder()
    private val uiQueue = UiQueue()
    private val downloadService = CacheServiceConnection()
    private val openingManager = AppOpeningManager()
    private val downloadController = DownloadController()
    val tutorialAnimator: SplashScreenAnimator by lazy(TutorialControllerFactory(this))

    val requireDatabaseReady = DatabaseQueue()

    /** The views under the name the focus actions use. */
    val homeViewHolder: ViewHolder get() = viewHolder

    /** The views, under the name the binder restores their state by. */
    val stateRestorer: ViewHolder get() = viewHolder

    /** The stored login, as the binder reads it. */
    val rxAndroidAppPreferences: AppPreferences get() = AppPreferences

    fun controller(): SplashScreenController = controller

    fun viewHolder(): ViewHolder = viewHolder

    fun getDownloadService(): CacheServiceConnection = downloadService

    fun appOpeningManager(): AppOpeningManager = openingManager

    fun getController(): DownloadController = downloadController

    /** The splash manages the content service's binding itself. */
    fun cacheManager(): SplashScreenActivity = this

    /**
     * The content is there: the splash lets go of the content service.
     */
    fun shutdown(context: Context) {
        if (downloadService.bound) {
            downloadService.bound = false
            CacheServiceConnection.setBinder(downloadService, null)
            unbindService(downloadService.serviceConnection)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        TalrerelApplication.ensureInitialized()
        super.onCreate(savedInstanceState)
        controller.downloadMode = readDownloadMode(intent) ?: SplashScreenLauncher.defaultDownloadMode()
        openingManager.attach(this, LaunchSource.APP_START)
        setContentView(R.layout.activity_splashscreen)
        val view = SplashScreenView(findViewById(R.id.activity_splashscreen_root))
        viewHolder.holder = view
        SplashScreenViewBinder(this, savedInstanceState)(view)
        downloadService.listener = controller.callbacks
        downloadService.bound = bindService(Intent(this, CacheService::class.java), downloadService.serviceConnection, Context.BIND_AUTO_CREATE)
        // The startup waits for the first layout; until the service is connected the splash goes
        // on from what it knows (the credentials and the stored content).
        viewHolder.withView(SplashScreenStartup(controller, this))
        // A splash that starts idle (no download running, no logout to finish) goes on to its
        // flow once the startup has shown it: the credentials, the stored content or home.
        if (!intent.hasExtra(packageName + "LOGOUT_MODE")) {
            progressHandler.postDelayed({ if (controller.state == DownloadState.IDLE) controller.startSplashFlow(false) }, 600)
        }
    }

    fun onSignInClicked() = viewHolder.withView { SplashButtonClickListener(this, 0).onClick(it.signInButton) }

    fun onPauseResumeButtonClicked() = viewHolder.withView { SplashButtonClickListener(this, 1).onClick(it.pauseResumeButton) }

    fun onStopButtonClicked() = viewHolder.withView { SplashButtonClickListener(this, 2).onClick(it.stopButton) }

    fun onUpdateButtonClicked() = viewHolder.withView { SplashButtonClickListener(this, 3).onClick(it.updateButton) }

    fun onSkipButtonClicked() = viewHolder.withView { SplashButtonClickListener(this, 4).onClick(it.skipButton) }

    fun onDownloadAllLanguagesSwitched(checked: Boolean) = AppPreferences.setBoolean(this, "DOWNLOAD_ALL_SWITCH", checked)

    /**
     * The field's "next" key and its next button both run the action.
     */
    fun bindInputField(field: EditText, nextButton: View, action: (View) -> Unit) {
        nextButton.setOnClickListener { action(it) }
        field.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
                action(v)
                true
            } else {
                false
            }
        }
    }

    override fun onDestroy() {
        progressHandler.removeCallbacksAndMessages(null)
        viewHolder.holder?.onDestroy()
        viewHolder.holder = null
        shutdown(this)
        openingManager.detach()
        super.onDestroy()
    }

    private fun readDownloadMode(intent: Intent): SplashscreenDownloadMode? {
        val key = packageName + "DOWNLOAD_MODE"
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(key, SplashscreenDownloadMode::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra(key) as SplashscreenDownloadMode?
        }
    }

    /**
     * The login needs the server.
     */
    fun canLogin(): Boolean = NetworkUtils.isNetworkAvailable(this)

    /**
     * The form was emptied (the content was cleared): the credentials typed before are gone too.
     */
    fun onLoginFormCleared() {
        viewHolder.withView { it.emailText = null }
    }

    fun getActivityFlavorString(resId: Int): String = getString(resId)

    fun getFlavorString(resId: Int, vararg args: Any?): String = getString(resId, *args)

    /**
     * Reports the error, and shows it when the report says so; onClosed runs once the shown error
     * is closed, or at once when none is shown.
     */
    @JvmOverloads
    fun showError(error: ErrorReport, onClosed: (() -> Unit)? = null) {
        error.reportError()
        if (error.type == ReportMode.DISPLAYED) {
            AlertDialog.Builder(this)
                .setMessage(error.tag ?: getString(R.string.error_generic))
                .setPositiveButton(R.string.ok, null)
                .setOnDismissListener { onClosed?.invoke() }
                .show()
        } else {
            onClosed?.invoke()
        }
    }

    fun onError(error: ErrorReport) = showError(error)

    fun onError(error: Throwable?) = showError(ErrorReport(ReportMode.DISPLAYED, error))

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
     * Starts the splash again, in the same download mode or in the configured one.
     */
    fun restart(keepMode: Boolean) {
        SplashScreenLauncher.startSplashScreen(this, if (keepMode) controller.downloadMode else SplashScreenLauncher.defaultDownloadMode())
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
        fun uiQueue(activity: SplashScreenActivity): UiQueue = activity.uiQueue

        /**
         * A logout of the content runs in the service: the splash drops its delayed steps and waits
         * for the service's "cache cleared" (ResetFormUpdate), which starts its flow again.
         */
        @JvmStatic
        fun proceedToHome(activity: SplashScreenActivity) {
            activity.progressHandler.removeCallbacksAndMessages(null)
        }

        @JvmStatic
        fun reportError(activity: SplashScreenActivity, error: ErrorReport) = activity.reportError(error)

        @JvmStatic
        fun showError(activity: SplashScreenActivity, error: ErrorReport) = activity.showError(error)

        /**
         * With recreate, the splash starts again once the error is closed: recreating it under the
         * dialog would close the error unread.
         */
        @JvmStatic
        fun showError(activity: SplashScreenActivity, error: ErrorReport, recreate: Boolean) {
            activity.showError(error, if (recreate) activity::recreate else null)
        }

        @JvmStatic
        fun showFatalError(activity: SplashScreenActivity, error: ErrorReport) = activity.showFatalError(error)

        /**
         * The splash shows its progress views (the download state decides which).
         */
        @JvmStatic
        fun showLoading(activity: SplashScreenActivity) {
            activity.viewHolder.withView { it.rootView.visibility = View.VISIBLE }
        }

        @JvmStatic
        fun showDialog(activity: SplashScreenActivity, message: String) {
            AlertDialog.Builder(activity).setMessage(message).setPositiveButton(R.string.ok, null).show()
        }

        /**
         * No download is pending any more: its delayed steps are dropped.
         */
        @JvmStatic
        fun setDownloadPending(activity: SplashScreenActivity, pending: Boolean) {
            if (!pending) activity.progressHandler.removeCallbacksAndMessages(null)
        }

        @JvmStatic
        fun tutorialGif(activity: SplashScreenActivity): SplashScreenAnimator = activity.tutorialAnimator
    }
}
