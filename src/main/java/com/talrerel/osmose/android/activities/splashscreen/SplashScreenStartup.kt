/*
 * Runs the splash screen's startup once the root view is laid out, reading the bound cache service
 * through its binder and seeding the controller before the first transition. A LOGOUT_MODE extra
 * is consumed, then the code proceeds home and goes IDLE. If the service reports isEnabled, it
 * proceeds home. Otherwise it shows loading, chooses between downloading, finishing or an error,
 * then copies paused flag, size, hit count, disk path and last error into the controller. Each
 * binder read falls back to false, 0, empty or null when there is no bound binder or a
 * RemoteException occurs; the exception is reported and startup continues.
 */
package com.talrerel.osmose.android.activities.splashscreen

import android.os.RemoteException
import app.fragments.bindings.IndexedInvoker
import com.talrerel.osmose.android.duvivier.R
import app.diagnostics.DebugLogs
import db.transaction.BookmarkStore as UpdateChecker
import app.merged.TextHelpers
import splashscreen.ActivityPostAction
import splashscreen.DownloadState
import splashscreen.SplashScreenView
import app.launch.AnimationMode
import app.launch.ViewUtils
import app.android.util.Pair2

/** Handles the Splashscreen startup logic: logout, download state and progress. */
internal class SplashScreenStartup(
    private val controller: SplashScreenController,
    private val activity: SplashScreenActivity,
) : (SplashScreenView) -> Unit {

    override fun invoke(view: SplashScreenView) {
        val contentView = view.rootView
        // A width of zero or less means the root view has not been laid out yet; the work is
        // handed to ActivityPostAction for when layout completes, and nothing else runs now.
        if (contentView.width <= 0) {
            ViewUtils.whenLaidOut(contentView, ActivityPostAction(controller))
            return
        } else if (activity.intent.hasExtra(activity.packageName + "LOGOUT_MODE")) {
            // Removing the extra makes the logout path run only once for this intent; a later
            // invoke takes the normal path.
            activity.intent.removeExtra(
                activity.packageName + "LOGOUT_MODE"
            )
            SplashScreenActivity.proceedToHome(activity)
            try {
                val cacheServiceHolderOf = SplashScreenActivity.cacheServiceHolderOf(activity)
                // setVerbose is called only when a binder exists and the holder reports it bound;
                // otherwise the call is skipped without error.
                cacheServiceHolderOf.binder?.takeIf { cacheServiceHolderOf.bound }
                    ?.setVerbose(true)
            } catch (e: RemoteException) {
                val errorDescriptor = DebugLogs.silentError(e).report
                SplashScreenActivity.reportError(activity, errorDescriptor)
            }
            controller.state = DownloadState.IDLE
            controller.transition(AnimationMode.INSTANT)
        } else {
            //Enabled is false by default : no remote binder to call
            var isDownloadEnabled = false
            with(SplashScreenActivity.cacheServiceHolderOf(activity)) {
                binder?.takeIf { bound }?.let {
                    try {
                        isDownloadEnabled = it.isEnabled
                    } catch (e: RemoteException) {
                        val errorDescriptor = DebugLogs.silentError(e).report
                        activity.showError(errorDescriptor)
                    }
                }
            }
            // A logout still running in the service (its binder's isEnabled): the splash waits for it.
            if (isDownloadEnabled) {
                SplashScreenActivity.proceedToHome(activity)
            } else {
                SplashScreenActivity.showLoading(activity)
                var isCacheEmpty = false
                with(SplashScreenActivity.cacheServiceHolderOf(activity)) {
                    binder?.takeIf { bound }?.let {
                        try {
                            isCacheEmpty = it.isEmpty
                        } catch (e: RemoteException) {
                            val errorDescriptor = DebugLogs.silentError(e).report
                            activity.showError(errorDescriptor)
                        }
                    }
                }
                // An empty cache forces DOWNLOADING and skips the resume checks, going straight to
                // seeding below.
                if (isCacheEmpty) {
                    controller.state = DownloadState.DOWNLOADING
                } else if (controller.state == DownloadState.DOWNLOADING) {
                    // If an update is required and the service needs network, the download is
                    // marked not ready and a retry message is set unless an error is already
                    // present. If an update is required and no network is needed, the pending flag
                    // is cleared and a fatal error is shown. Without an update the splash
                    // finishes. All three cases return before the seeding below.
                    if (controller.requiresUpdate(
                            UpdateChecker.instance().getStatus(controller.downloadMode.downloadMode, false),
                            false
                        )
                    ) {
                        if (SplashScreenActivity.cacheServiceHolderOf(activity)
                                .needsNetwork(controller.downloadMode, activity)
                        ) {
                            controller.setReadyToDownload(false)
                            if (controller.errorMessage == null) {
                                controller.setErrorMessage(TextHelpers.stringOfView(view, R.string.check_connection_and_retry), true)
                            }
                            controller.transition(AnimationMode.INSTANT)
                            return
                        }
                        SplashScreenActivity.setDownloadPending(activity, false)
                        val errorDescriptor = DebugLogs.displayedError(
                            IllegalStateException("Service is ready, needs download but cannot resume")
                        ).report
                        errorDescriptor.tag = TextHelpers.stringOfView(view, R.string.check_connection_and_retry)
                        SplashScreenActivity.showFatalError(activity, errorDescriptor)
                        return
                    }
                    controller.finishSplash()
                    return
                }
                val downloadIsAlreadyRunning: Boolean
                run {
                    var isDownloadPaused = false
                    with(SplashScreenActivity.cacheServiceHolderOf(activity)) {
                        binder?.takeIf { bound }?.let {
                            try {
                                isDownloadPaused = it.isPaused
                            } catch (e: RemoteException) {
                                val errorDescriptor = DebugLogs.silentError(e).report
                                activity.showError(errorDescriptor)
                            }
                        }
                    }
                    // A paused download counts as started, so the renderer then shows progress
                    // (the size) instead of totalCount.
                    downloadIsAlreadyRunning = isDownloadPaused
                }
                controller.setDownloadStarted(downloadIsAlreadyRunning)
                run {
                    var size = 0
                    with(SplashScreenActivity.cacheServiceHolderOf(activity)) {
                        binder?.takeIf { bound }?.let {
                            try {
                                size = it.getSize()
                            } catch (e: RemoteException) {
                                val errorDescriptor = DebugLogs.silentError(e).report
                                activity.showError(errorDescriptor)
                            }
                        }
                    }
                    controller.setProgress(size)
                }
                run {
                    var hitCounterAndDiskPath: Pair2<Int, String>
                    with(SplashScreenActivity.cacheServiceHolderOf(activity)) {
                        hitCounterAndDiskPath = binder?.takeIf { bound }?.let {
                            try {
                                // Hit count and disk path are read in one try, so if either call
                                // throws, both fall back to (0, ""). The disk path becomes the
                                // status message shown as the title while downloading.
                                Pair2(it.hitCount, binder!!.diskPath)
                            } catch (e: RemoteException) {
                                val errorDescriptor = DebugLogs.silentError(e).report
                                activity.showError(errorDescriptor)
                                Pair2(0, "")
                            }
                        } ?: Pair2(0, "")
                    }
                    controller.setTotalCount(hitCounterAndDiskPath.first)
                    controller.setStatusMessage(hitCounterAndDiskPath.second)
                }
                run {
                    var lastError: String?
                    with(SplashScreenActivity.cacheServiceHolderOf(activity)) {
                        lastError = binder?.takeIf { bound }?.let {
                            try {
                                it.lastError
                            } catch (e: RemoteException) {
                                val errorDescriptor = DebugLogs.silentError(e).report
                                activity.showError(errorDescriptor)
                                null
                            }
                        }
                    }
                    // The last error becomes the progress text, which the renderer shows in the
                    // header during DOWNLOADING.
                    controller.setProgressText(lastError)
                }

                // After 600 ms, DOWNLOADING starts the splash flow and WAITING_CREDENTIALS runs an
                // IndexedInvoker over transitionHelper; no other state posts anything.
                if (controller.state === DownloadState.DOWNLOADING) {
                    // Posted with a 600 ms delay
                    SplashScreenActivity.handlerOf(activity).postDelayed(
                        { controller.startSplashFlow(false) }, 600
                    )
                } else if (controller.state === DownloadState.WAITING_CREDENTIALS) {
                    SplashScreenActivity.handlerOf(activity)
                        .postDelayed(
                            IndexedInvoker(
                                controller.transitionHelper,
                                5
                            ), 600
                        )
                }
                // This instant transition runs right away, before either delayed callback fires.
                controller.transition(AnimationMode.INSTANT)
            }
        }
    }
}
