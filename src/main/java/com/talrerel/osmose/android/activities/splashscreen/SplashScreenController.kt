/*
 * Drives the splash screen's state machine before the rest of the app opens. It uses the stored
 * credentials, the cache status and the network type to decide whether to finish at once, wait for
 * the user's confirmation, pause, or start a download. startSplashFlow picks the first branch,
 * onStartResumeClicked and startDownload react to the user, and finishSplash either leaves the
 * screen or restarts the flow when the cache still needs an update. The mutable fields are shared
 * with helper objects that receive this controller and change them through the renamed setters.
 * Download starts and animations are never run here directly: they are queued as callbacks on the
 * activity's requireDatabaseReady queue.
 */
package com.talrerel.osmose.android.activities.splashscreen

import android.os.RemoteException
import android.widget.Toast
import app.api.ApiFacade
import app.api3.CacheStatus
import com.talrerel.osmose.android.TalrerelApplication
import com.talrerel.osmose.android.adapters.AdapterHelpers
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.core.model.application.Model
import com.talrerel.osmose.core.model.enums.api.APIEndpoint
import app.network.NetworkUtils
import dialogs.DialogMessage
import app.configurator3.RequirementLevel
import app.diagnostics.ErrorReport2 as ErrorWrapper
import app.configuration.PreferenceKey
import app.merged.TextHelpers
import app.helpers.AppUtils
import app.spi.ServiceSupport
import app.prefs.AppPreferences
import io.reactivex.rxjava3.core.Flowable
import app.android.util.Pair2 as ResultPair
import app.files.Settings
import splashscreen.ApiContentSubscriber
import splashscreen.DownloadStartCallback
import splashscreen.DownloadState
import splashscreen.LoginHintProvider
import splashscreen.ShutdownCacheAction
import splashscreen.SplashScreenDependencies
import splashscreen.StopDialogClickHandler
import splashscreen.TermsDialogClickHandler
import storage.CacheDatabaseProvider
import app.fragments.bindings.IndexedInvoker
import app.launch.AnimationMode as AnimationType
import app.launch.NetworkType
import app.launch.TransitionType
import app.launch.ViewAnimator

/** Orchestrates the entire process before accessing the rest of the app. */
class SplashScreenController(val activity: SplashScreenActivity) {
    /**
     * Current step of the state machine. Helpers may also set it, including to null, through
     * changeState or the companion setState.
     */
    var state: DownloadState? = DownloadState.IDLE
    /**
     * Text shown on the splash. errorShown tells whether it is an error rather than a plain notice
     * such as the paused message.
     */
    var errorMessage: String? = null
        private set
    var errorShown = false
        private set
    /**
     * Part of the content to download. FORCE_UPDATE and OFFLINE_MODE get their own branches in
     * startSplashFlow and handleConnectionRequired.
     */
    var downloadMode = SplashScreenActivity.SplashscreenDownloadMode.ALL
    /**
     * Progress figures are written only through the changeX setters below; the controller itself
     * only holds them.
     */
    var progress = 0
        private set
    var totalCount = 0
        private set
    var progressText: String? = null
        private set
    var statusMessage: String? = null
        private set
    /**
     * Written only through changeDownloadStarted and never read inside this class.
     */
    var downloadStarted = false
        private set
    val lifecycleHelper = TermsDialogClickHandler(this)
    val callbacks = SplashScreenDependencies(this, activity)
    val downloadListener = StopDialogClickHandler(this, activity)
    val transitionHelper = ShutdownCacheAction(activity)
    /**
     * Built on first read, by using the LoginHintProvider instance as the lazy initializer.
     */
    val defaultLogin by lazy(LoginHintProvider(this, activity))

    /**
     * Passing null to removeCallbacksAndMessages drops every pending Runnable and message on
     * progressHandler, whatever its token.
     */
    private fun cancelPendingCallbacks() =
        activity.progressHandler.removeCallbacksAndMessages(null)

    /**
     * True only when both the default login and default password resources are non-empty strings.
     */
    fun hasDefaultCredentials() =
        TextHelpers.stringOf(activity, R.string.default_login).isNotEmpty() &&
                TextHelpers.stringOf(activity, R.string.default_password).isNotEmpty()

    /**
     * Does not start anything itself: it queues a DownloadStartCallback, with isResume passed
     * through, on requireDatabaseReady.
     */
    fun startDownloadFlow(isResume: Boolean) {
        activity.requireDatabaseReady.enqueue(DownloadStartCallback(this, activity, isResume))
    }

    /**
     * Leaves the splash when the cache can be used. From PAUSED or ERROR it rewrites the stored
     * login and password with their own values, so storeCredentials sees no login change and keeps
     * the cached data. Any other state is reported and the method returns without changing
     * anything.
     */
    fun finishSplash() {
        setErrorMessage(null, false)
        when (state) {
            // IDLE: the stored content is usable (a start with stored credentials, a skip, an offline start).
            DownloadState.DOWNLOADING, DownloadState.IDLE -> setErrorMessage(null, false)

            DownloadState.PAUSED, DownloadState.ERROR ->
                storeCredentials(AppPreferences.getLogin(), AppPreferences.getPassword())

            else -> {
                // A null state also lands in this branch, and state!! then throws before
                // reportError runs.
                activity.reportError(ErrorWrapper.wrap(IllegalStateException("Finished in state : ${state!!.name}")).error)
                return
            }
        }

        // The stored download size and pending progress callbacks are reset before the final cache
        // check.
        state = DownloadState.FINISHED
        AppPreferences.setDownloadSizeId(0L)
        cancelPendingCallbacks()

        // requiresUpdate(false) is true only when credentials are missing or the cache is
        // unusable; REFRESH_RECOMMANDED does not count here.
        if (
            CacheDatabaseProvider.get().getDownloadStatus(
                mode = SplashScreenActivity.defaultDownloadMode().downloadMode,
                checkFunctionnalIds = true,
            ).requiresUpdate(false)
        ) {
            // The cache cannot be used, so the credentials are forgotten. This clears the cached
            // data when a login was stored. The generic error is then shown and the download flow
            // starts again from the beginning.
            state = DownloadState.IDLE
            storeCredentials(null, null)
            setErrorMessage(TextHelpers.stringOf(activity, R.string.error_generic), true)
            startDownloadFlow(false)
        } else {
            cancelPendingCallbacks()
            val progressHandler = activity.progressHandler
            // The transition helper runs through IndexedInvoker 600 ms later on progressHandler,
            // while the splash animates meanwhile.
            progressHandler.postDelayed(
                IndexedInvoker(transitionHelper, 4),
                600L,
            )
            startAnimation(AnimationType.ANIMATE)
        }
    }

    /**
     * Accepts only FORCE_UPDATE and OFFLINE_MODE. It warns with a long Toast, falls back to IDLE
     * and finishes with the stored content; any other mode throws IllegalArgumentException.
     */
    fun handleConnectionRequired(mode: SplashScreenActivity.SplashscreenDownloadMode) {
        when (mode) {
            SplashScreenActivity.SplashscreenDownloadMode.FORCE_UPDATE,
            SplashScreenActivity.SplashscreenDownloadMode.OFFLINE_MODE,
            -> {
                Toast.makeText(
                    activity,
                    TextHelpers.stringOf(activity, R.string.connection_required),
                    Toast.LENGTH_LONG,
                ).show()
                state = DownloadState.IDLE
                finishSplash()
            }

            else -> throw IllegalArgumentException("Unsupported download mode : $mode")
        }
    }

    /**
     * PAUSED and IDLE start with the network check, and WAITING_FOR_CONFIRMATION skips that check.
     * DOWNLOADING disables the service and then pauses.
     */
    fun onStartResumeClicked() {
        setErrorMessage(null, false)
        when (state) {
            DownloadState.PAUSED, DownloadState.IDLE -> startDownload(true)

            DownloadState.WAITING_FOR_CONFIRMATION -> startDownload(
                false,
            )

            DownloadState.DOWNLOADING -> {
                stopBackgroundService()
                pauseDownload()
            }

            else -> activity.reportError(ErrorWrapper.wrap(IllegalStateException("Start/resume button clicked in state : ${state!!.name}")).error)
        }
    }

    /**
     * The binder is disabled only when one exists and the service is bound; pending callbacks are
     * cleared in every case. A RemoteException is reported rather than thrown, so the pause that
     * follows in onStartResumeClicked still runs.
     */
    fun stopBackgroundService() {
        val downloadService = activity.getDownloadService()
        val downloadBinder = downloadService.binder
        val mustDisconnect = downloadService.bound
        downloadBinder?.let { binder ->
            if (mustDisconnect) {
                try {
                    binder.setEnabled(false)
                } catch (remoteException: RemoteException) {
                    activity.reportError(ErrorWrapper.wrap(remoteException).error)
                }
            }
        }
        cancelPendingCallbacks()
    }

    /**
     * Replaces FORCE_UPDATE with the plain mode whose RequirementLevel matches FORCE_UPDATE's own
     * downloadMode. For example, level ALL gives ALL. Other modes are left as they are, and an
     * unmapped level throws.
     */
    fun resolveDownloadMode() {
        if (downloadMode === SplashScreenActivity.SplashscreenDownloadMode.FORCE_UPDATE) {
            downloadMode = when (downloadMode.downloadMode) {
                RequirementLevel.REQUIRED -> SplashScreenActivity.SplashscreenDownloadMode.REQUIRED_ONLY
                RequirementLevel.REQUIRED_WITH_MINIMAL_DATA -> SplashScreenActivity.SplashscreenDownloadMode.REQUIRED_WITH_MINIMAL_DATA
                RequirementLevel.REQUIRED_WITH_PHOTOS -> SplashScreenActivity.SplashscreenDownloadMode.REQUIRED_WITH_PHOTOS
                RequirementLevel.ALL -> SplashScreenActivity.SplashscreenDownloadMode.ALL
                else -> throw IllegalArgumentException("Unsupported download mode : ${downloadMode.downloadMode}")
            }
        }
    }

    /**
     * Null or blank text is stored as null, so pauseDownload's errorMessage == null check treats
     * an empty message as absent.
     */
    fun setErrorMessage(newMessage: String?, isError: Boolean) {
        errorMessage = if (newMessage.isNullOrBlank()) null else newMessage
        errorShown = isError
    }

    /**
     * All cached data is cleared when the login changes, meaning a stored login differs from the
     * new one, or nothing was stored and the new login is non-null. For example, stored A with new
     * A keeps the data, stored A with new null clears it, and nothing stored with new null keeps
     * it. The session credentials are always dropped.
     */
    fun storeCredentials(login: String?, password: String?) {
        AppPreferences.getLogin()?.let { currentLogin ->
            if (currentLogin != login) {
                CacheDatabaseProvider.get().clearData(
                    true,
                    null,
                    null,
                )
            }
        } ?: login?.let {
            CacheDatabaseProvider.get().clearData(
                true,
                null,
                null,
            )
        }
        AppUtils.session!!.credentials = null
        // putString with null removes the key, and apply writes the change asynchronously.
        AppPreferences.preferences.edit().let { ed ->
            ed.putString("LOGIN", login)
            ed.putString("PASSWORD", password)
            ed.apply()
        }
    }

    /**
     * The state always becomes PAUSED. With showError, the paused notice is shown unless another
     * message is already set, and the splash animates. Passing false queues neither the notice nor
     * the animation.
     */
    private fun pauseDownload(showError: Boolean = true) {
        state = DownloadState.PAUSED
        if (showError) {
            if (errorMessage == null) {
                setErrorMessage(TextHelpers.stringOf(activity, R.string.download_paused), false)
            }
            startAnimation(AnimationType.ANIMATE)
        }
    }

    /**
     * Needs stored credentials; otherwise it shows an error. With requireConfirmation, a mobile or
     * other connection re-enters with false, and any other network type shows the no-network
     * dialog. Without it, the flow proceeds unless the catalog access chooser must be shown first.
     */
    fun startDownload(requireConfirmation: Boolean) {
        val hasCredentials = hasStoredCredentials()
        if (hasCredentials) {
            if (requireConfirmation) {
                when (NetworkUtils.getNetworkType(activity)) {
                    NetworkType.MOBILE_CONNECTION, NetworkType.OTHER -> startDownload(false)
                    else -> SplashScreenActivity.showDialog(
                        activity,
                        TextHelpers.messageText(
                            activity,
                            DialogMessage(TextHelpers.stringOf(activity, R.string.sentence_no_network)),
                        ),
                    )
                }
            } else {
                setErrorMessage(null, false)
                val controller = activity.getController()
                // The catalog access must be chosen when no secondary user was selected yet
                val showCatalogChooser = Model.controller().isCatalogAccessChooserEnabled() &&
                        Settings.getInstance().getValue(PreferenceKey.SELECTED_SECONDARY_USER_ID) == null
                if (!showCatalogChooser) {
                    controller.flow.proceed()
                } else {
                    val catalogChooserUi = controller.catalogChooserUi.value
                    // The handler post happens only on the change from hidden to shown, so it is
                    // not queued again while the chooser is already visible.
                    val wasHidden = !catalogChooserUi.isShown
                    catalogChooserUi.isShown = true
                    if (wasHidden) {
                        catalogChooserUi.handler.post(
                            androidx.media3.exoplayer.audio.e(3, catalogChooserUi, false),
                        )
                    }
                    AdapterHelpers.bindDescription(
                        ViewAnimator.companion,
                        controller.getContentView(),
                        TransitionType.ALPHA_IN,
                    )
                    val catalogChoice = ApiFacade.connectorFor(APIEndpoint.CATALOG_ACCESSES)
                    // Takes the first emitted item, a pair whose second value is the Flowable of
                    // results. Both casts throw if the item has a different shape.
                    val chooserResults = (
                        ServiceSupport.dataFlowables(
                            controller.activity,
                            catalogChoice,
                            true,
                        ).first() as ResultPair<*, *>
                    ).second as Flowable<*>
                    controller.subscriptions.replace(
                        "SD",
                        ApiContentSubscriber(chooserResults, catalogChooserUi),
                    )
                }
            }
        } else {
            activity.showError(ErrorWrapper.wrap(IllegalStateException("Try to start download without stored credentials")).error)
        }
    }

    /**
     * Both values must be non-null; empty strings still count as stored.
     */
    private fun hasStoredCredentials() =
        AppPreferences.getLogin() != null && AppPreferences.getPassword() != null

    /**
     * Missing credentials or an unusable cache always require an update. Otherwise only the test
     * flag makes REFRESH_RECOMMANDED require one. For example, a usable REFRESH_RECOMMANDED cache
     * with credentials gives false with isTest false and true with isTest true.
     */
    private fun CacheStatus.requiresUpdate(isTest: Boolean): Boolean {
        if (!hasStoredCredentials()) {
            return true
        }
        if (!isUsable) {
            return true
        }
        return if (!isTest) {
            false
        } else {
            this === CacheStatus.REFRESH_RECOMMANDED
        }
    }

    /**
     * Entry point of the splash. A first start without credentials goes straight to the download
     * flow, and a cache needing no update finishes at once. When an update is needed, auto-connect
     * (outside FORCE_UPDATE) pauses or resumes. Otherwise the network type decides between waiting
     * for confirmation, finishing offline, or waiting with an unusable cache.
     */
    fun startSplashFlow(forceOffline: Boolean) {
        TalrerelApplication.consumeTestModeFlags()
        // Functional ids are not checked when the screenshot generation flag is set.
        val downloadStatus = CacheDatabaseProvider.get().getDownloadStatus(
            mode = downloadMode.downloadMode,
            checkFunctionnalIds = !activity.resources.getBoolean(R.bool.use_screenshot_generation),
        )
        val isFirstStart = !hasStoredCredentials()
        // This uses requiresUpdate(true), so REFRESH_RECOMMANDED counts here, unlike in
        // finishSplash.
        val requiresUpdate = downloadMode === SplashScreenActivity.SplashscreenDownloadMode.FORCE_UPDATE ||
                downloadStatus.requiresUpdate(true)
        val autoConnect = activity.getDownloadService().canAutoConnect(
            downloadMode,
            activity,
        )
        if (isFirstStart) {
            startDownloadFlow(false)
        } else if (requiresUpdate) {
            val isForceUpdate = downloadMode === SplashScreenActivity.SplashscreenDownloadMode.FORCE_UPDATE
            if (autoConnect && !isForceUpdate) {
                when (downloadMode) {
                    SplashScreenActivity.SplashscreenDownloadMode.OFFLINE_MODE -> {
                        if (!forceOffline) {
                            // The silent pause sets PAUSED, so onStartResumeClicked starts with
                            // the network check. Without a network, handleConnectionRequired
                            // finishes with the stored content instead.
                            pauseDownload(false)
                            if (NetworkUtils.getNetworkType(activity) === NetworkType.NO_NETWORK) {
                                handleConnectionRequired(downloadMode)
                            } else {
                                onStartResumeClicked()
                            }
                        } else {
                            pauseDownload()
                        }
                    }

                    else -> pauseDownload()
                }
            } else {
                when (NetworkUtils.getNetworkType(activity)) {
                    NetworkType.MOBILE_CONNECTION, NetworkType.OTHER -> {
                        // A usable cache waits for the user to confirm. FORCE_UPDATE presses start
                        // at once, which from WAITING_FOR_CONFIRMATION downloads without the
                        // network check.
                        if (downloadStatus.isUsable) {
                            state = DownloadState.WAITING_FOR_CONFIRMATION
                            if (isForceUpdate) {
                                onStartResumeClicked()
                            }
                        } else {
                            state = DownloadState.WAITING_FOR_CONFIRMATION_NOT_USABLE
                        }
                        startAnimation(AnimationType.ANIMATE)
                    }

                    // Offline with a usable cache opens it. FORCE_UPDATE first warns through
                    // handleConnectionRequired, which also finishes. An unusable cache waits for a
                    // connection.
                    NetworkType.NO_NETWORK ->
                        if (downloadStatus.isUsable) {
                            if (isForceUpdate) {
                                handleConnectionRequired(downloadMode)
                            } else {
                                finishSplash()
                            }
                        } else {
                            state = DownloadState.WAITING_FOR_CONFIRMATION_NOT_USABLE
                            startAnimation(AnimationType.ANIMATE)
                        }

                    else -> Unit
                }
            }
        } else {
            finishSplash()
        }
    }

    //<editor-fold desc="Names under which the splash's helpers call the controller">
    @JvmName("changeState")
    fun setState(newState: DownloadState?) {
        // The JvmName renames keep these explicit setters from clashing with the JVM setters the
        // properties already generate.
        state = newState
    }

    @JvmName("changeProgress")
    fun setProgress(value: Int) {
        progress = value
    }

    @JvmName("changeTotalCount")
    fun setTotalCount(value: Int) {
        totalCount = value
    }

    @JvmName("changeProgressText")
    fun setProgressText(value: String?) {
        progressText = value
    }

    @JvmName("changeStatusMessage")
    fun setStatusMessage(value: String?) {
        statusMessage = value
    }

    @JvmName("changeDownloadStarted")
    fun setDownloadStarted(value: Boolean) {
        downloadStarted = value
    }

    /**
     * A download that cannot go on now waits paused for the user (and his connection).
     */
    fun setReadyToDownload(ready: Boolean) {
        state = if (ready) DownloadState.DOWNLOADING else DownloadState.PAUSED
    }

    /**
     * Plain forwarders; cancelCallbacksFor, checkStoredCredentials and requiresUpdateOf expose
     * private helpers to callers outside the class.
     */
    fun setErrorMessageFor(newMessage: String?, isError: Boolean) = setErrorMessage(newMessage, isError)

    fun cancelCallbacksFor() = cancelPendingCallbacks()

    fun storeCredentialsFor(login: String?, password: String?) = storeCredentials(login, password)

    fun startDownloadFlowFor(isResume: Boolean) = startDownloadFlow(isResume)

    fun checkStoredCredentials() = hasStoredCredentials()

    @JvmName("requiresUpdateOf")
    fun requiresUpdate(status: CacheStatus, isTest: Boolean) = status.requiresUpdate(isTest)

    /** Shows the state at once (the callback's flag set). */
    fun transition(animationType: AnimationType) = startImmediateAnimation(animationType)

    /**
     * Both forward to startAnimation, with the callback's flag unset.
     */
    fun launchWithAnimation(animationType: AnimationType) = startAnimation(animationType)

    fun setAnimationMode(animationType: AnimationType) = startAnimation(animationType)

    companion object {
        @JvmStatic
        fun setState(controller: SplashScreenController, newState: DownloadState?) {
            controller.state = newState
        }

        @JvmStatic
        fun cancelCallbacksFor(controller: SplashScreenController) = controller.cancelPendingCallbacks()

        @JvmStatic
        fun finishSplashFor(controller: SplashScreenController) = controller.finishSplash()
    }
    //</editor-fold>

    fun startAnimation(animationType: AnimationType) {
        // Nothing animates here: an AnimationCallback with the flag false is queued on
        // requireDatabaseReady, the same queue startDownloadFlow uses.
        activity.requireDatabaseReady.enqueue(
            AnimationCallback(
                this,
                activity,
                false,
                animationType,
            ),
        )
    }

    /** Same as [startAnimation], with the callback's flag set. */
    private fun startImmediateAnimation(animationType: AnimationType) {
        activity.requireDatabaseReady.enqueue(
            AnimationCallback(
                this,
                activity,
                true,
                animationType,
            ),
        )
    }
}
