/*
 * Runs the cache synchronization as an Android bound service. startSync picks a phase from the
 * database status: API endpoints, post process or document files. restartDownload and
 * refreshEndpoint queue the API work on apiQueue, startDocumentSync queues the file download, and
 * onDisconnected closes a finished run. The flags isActive, isApiDownload, isApiDone,
 * isPostProcessPending and currentEndpoint are shared state that tells each step where to resume,
 * while progress on a 0 to 1000 scale goes through prepareDownload and DownloadState to the bound
 * app and the foreground notification. handleError cancels all work and then restarts at once,
 * schedules delayed retries on the main handler, or reports the failure.
 */
package com.talrerel.osmose.android.services

import app.helpers.q0
import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.RemoteException
import android.os.StatFs
import android.util.Log
import app.cache3.CacheServiceBinder as CacheBinder
import app.cache3.CacheSyncAction as CacheCoroutine
import app.cache3.CacheDownloadCoroutine
import app.cache3.CacheObserverSubscription
import app.cache3.LogoutChoice as CacheSyncAction
import app.cache3.CacheSyncFlow as EndpointRefreshTask
import app.cache3.ForegroundNotifier
import com.talrerel.osmose.android.activities.splashscreen.SplashScreenActivity.SplashscreenDownloadMode
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.core.model.application.Model
import com.talrerel.osmose.core.model.enums.api.APIEndpoint
import com.talrerel.osmose.core.model.enums.application.DirectoryType
import com.talrerel.osmose.core.model.objects.server.Date
import app.api3.ApiEndpointType as DataProvider
import app.api3.CacheStatus as DataStatus
import db.transaction.BookmarkStore as DatabaseManager
import download.FileDownloader
import download.JobRunner
import app.configurator.ConfigurationRequest as TaskQueue
import downloader.ApiDownloader
import downloader.DownloadListener
import app.api.CacheProgressListener as DownloadProgressListener
import downloader.DownloadState
import app.api.DownloadStep
import downloader.EndpointTask
import app.diagnostics.ErrorReport as DisplayableError
import app.diagnostics.ErrorListener
import exceptions.AbortedDownloadException
import exceptions.HttpException
import exceptions.InvalidResponseException
import exceptions.InvalidUserException
import exceptions.NonRetryableException
import exceptions.NotEnoughSpaceException
import app.merged.TextHelpers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import app.configurator3.RequirementLevel as DownloadMode
import app.prefs.AppPreferences
import app.cache.service.CacheServiceCallback as SyncCallback
import retry.RetryException
import session.UserSession
import state.AppState
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Acts as the ErrorListener whose onError shows the failure notification, and as a
 * DownloadListener.
 */
class CacheService :
  Service(),
  ErrorListener,
  DownloadListener {
  /**
   * Callback into the bound application; every call on it catches RemoteException, and while it is
   * null, progress goes only to the notification and errors go to onError.
   */
  var remoteService: SyncCallback? = null

  /**
   * Set by showProgress and cleared by updateProgress and at every stop, so it is true only while
   * the plain percentage progress is shown.
   */
  var isSynchronizing = false
  /**
   * Progress on a 0 to 1000 scale, as the division by 10 for the percentage text shows; reset to 0
   * whenever a run ends or fails.
   */
  var progress = 0
  var progressText: String? = null
  var progressTitle: String? = null
  /**
   * Created in onCreate and used with !! everywhere else, so the methods that use it must not run
   * before onCreate.
   */
  var notifier: ForegroundNotifier? = null

  /**
   * General notifier, simulate listeners as we only have one event source.
   */
  val binder = CacheBinder(this)
  /**
   * Holds the sync work, both endpoint refresh tasks and the FILES download; stopSync and
   * handleError dispose only this queue, so a pending logout on logoutQueue keeps running.
   */
  val apiQueue = TaskQueue()
  /**
   * Disposed only in onTaskRemoved and onDestroy.
   */
  val logoutQueue = TaskQueue()

  override fun onBind(intent: Intent): IBinder? {
    // Return the interface
    return binder
  }

  override fun onCreate() {
    notifier = ForegroundNotifier(this)
    super.onCreate()
    Log.d("CacheService", "Service created")
  }

  /**
   * START_REDELIVER_INTENT asks the system to recreate the service after it is killed and to
   * redeliver the last intent; the intent itself is not read here.
   */
  override fun onStartCommand(
    intent: Intent?,
    flags: Int,
    startId: Int,
  ): Int = START_REDELIVER_INTENT

  /**
   * Synchronization is active.
   *
   *
   * It's a service side check, which can be out of sync with activity.
   */
  var isActive = false

  /**
   * Current sync mode.
   */
  var downloadMode: SplashscreenDownloadMode? = null

  /**
   * API is downloading.
   *
   *
   * In progress :  isActive == true
   * Canceled :     isActive == false
   * Finished :     isActive == false
   */
  var isApiDownload = false

  /**
   * API Download phase is finished.
   */
  var isApiDone = false

  /**
   * API endpoint which is downloading. Next endpoint to download if isActive == false
   */
  var currentEndpoint: APIEndpoint? = null

  /**
   * Running post process computation
   */
  var isPostProcessing = false

  /**
   * Post process is not yet finished, but was pending (show progress even on waiting)
   */
  var isPostProcessPending = false

  /**
   * Last displayed progress.
   */
  var displayedProgress = 0
  /**
   * Main-dispatcher scope with a SupervisorJob, so one failing child does not cancel the others;
   * handleError and stopSync call cancelAll on it, and the scope itself is cancelled only in
   * onDestroy.
   */
  val workScope = JobRunner(CoroutineScope(SupervisorJob() + Dispatchers.Main))

  /**
   * Main-thread handler that carries the delayed retries of scheduleRetry; removing its callbacks
   * cancels any retry still waiting.
   */
  val mainHandler: Handler = Handler(Looper.getMainLooper())
  /**
   * Time of the last error; startSync uses it to drop a stale endpoint, and both the API path of
   * startSync and startDocumentSync clear it.
   */
  var lastErrorTime: Long? = null
  /**
   * Number of immediate restarts in handleError; reset to 0 after the fourth error in a row or by
   * stopSync.
   */
  var retryCount = 0
  /**
   * Start of the current ten-minute window of delayed retries; cleared by clearCallbacks and
   * stopSync.
   */
  var firstErrorTime: Long? = null
  /**
   * Set by logout and cleared only through the companion's setLoading.
   */
  var isLoggingOut = false

  /**
   * Drops every pending post on the main handler, a scheduled retry included, and resets the retry
   * window so the next error opens a new ten minutes.
   */
  fun clearCallbacks() {
    mainHandler.removeCallbacksAndMessages(null)
    firstErrorTime = null
  }

  /**
   * Counts step from 0 to 10: for steps 0 to 9 it reports a RetryException with 10 - step retries
   * left and calls itself one second later, and at step 10 it restarts the download. Called with
   * 0, the app sees countdowns 10, 9 and so on down to 1, and the restart runs about ten seconds
   * later.
   */
  fun scheduleRetry(
    mode: SplashscreenDownloadMode,
    step: Int,
  ) {
    val remaining = 10 - step
    val logBuilder = StringBuilder("Automatic retry for : ")
    val endpoint = currentEndpoint
    // The log text names the phase that failed: the endpoint during the API phase, otherwise the
    // post process or the file download.
    if (isApiDownload && endpoint != null) {
      logBuilder.append(endpoint.name)
    } else if (isPostProcessing) {
      logBuilder.append("Post process")
    } else {
      logBuilder.append("File download²")
    }
    val log = logBuilder.toString()
    if (remaining == 0) {
      mainHandler.post {
        Log.d("CacheService", log)
        // Posted rather than run inline, so the restart happens on the main thread after the
        // current callback returns.
        restartDownload(mode)
      }
    } else {
      val retryError = RetryException("Retrying error, step $step")
      retryError.remainingRetries = remaining
      notifyError(false, retryError)
      mainHandler.postDelayed(
        { scheduleRetry(mode, step + 1) },
        // Wait 1 second before trying again.
        1000L,
      )
    }
  }

  /**
   * Prepare API downloader to start downloading.
   *
   * @return Initial progress.
   */
  fun prepareDownload(
    documentsSize: Long?,
    alreadyDownloaded: Long?,
  ): Int {
    val requiredDownloadStep: DownloadStep
    // The step follows the state: the API until isApiDone is set, then the post process while it
    // is still pending, else the documents, which take the saved and already downloaded sizes.
    if (!isApiDone) {
      requiredDownloadStep = DownloadStep.API
      // Resumes at the endpoint that was running or, if none, at the first endpoint of
      // ApiDownloader.
      requiredDownloadStep.nextEndpoint = currentEndpoint ?: ApiDownloader.endpoints().first()
    } else if (isPostProcessPending) {
      requiredDownloadStep = DownloadStep.POST_PROCESS
    } else {
      requiredDownloadStep = DownloadStep.DOCUMENTS
      requiredDownloadStep.savedDocumentSize = documentsSize
      requiredDownloadStep.alreadyDownloadedDocuments = alreadyDownloaded
    }
    // downloadMode must be set before this call; restartDownload and startSync set it first.
    val mode = downloadMode!!
    val updating: Boolean = mode.isUpdate
    val fullDownloadEnabled: Boolean = AppPreferences.getBoolean(this, "FULL_DOWNLOAD")
    val isCache: Boolean = Model.controller().isCachedJsonEnabled()
    val isMinimalDownload: Boolean =
      mode.downloadMode == DownloadMode.REQUIRED_WITH_MINIMAL_DATA
    // Estimated mode only for a full first download of cached json with minimal data.
    DownloadState.isEstimated = isCache and updating.not() and fullDownloadEnabled and isMinimalDownload
    // DownloadState.reset() is called only outside estimated mode, so in estimated mode the
    // earlier DownloadState values carry into this step.
    if (!DownloadState.isEstimated) {
      DownloadState.reset()
    }

    when (requiredDownloadStep) {
      DownloadStep.API -> {
        val nextEndpoint =
          requireNotNull(
            requiredDownloadStep.nextEndpoint,
          ) { "Cannot prepare download for api step without an endpoint to start with !" }

        // The API step zeroes the document sizes, so a run that resumes at an endpoint shows no
        // document bytes yet.
        DownloadState.prepareEndpoint(nextEndpoint)
        DownloadState.stepOffset = 0
        DownloadState.documentsSize = 0L
        DownloadState.downloadedDocumentsSize = 0L
        DownloadState.update()
      }
      DownloadStep.DOCUMENTS -> {
        // Documents and post process both start where the API progress ended; only the documents
        // step adds a step offset of 10 and the byte counts.
        DownloadState.progressStart = DownloadState.apiProgressEnd
        DownloadState.stepOffset = 10
        DownloadState.documentsSize = requiredDownloadStep.savedDocumentSize ?: 0L
        DownloadState.downloadedDocumentsSize = requiredDownloadStep.alreadyDownloadedDocuments ?: 0L
        DownloadState.update()
      }
      DownloadStep.POST_PROCESS -> {
        DownloadState.progressStart = DownloadState.apiProgressEnd
        DownloadState.stepOffset = 0
        DownloadState.documentsSize = 0L
        DownloadState.downloadedDocumentsSize = 0L
        DownloadState.update()
      }
      else -> {
      }
    }
    val classicMode = if (DownloadState.isEstimated) "Use estimated mode" else "Use classic mode"
    DownloadState.log("Prepare download : $classicMode")
    // The returned value is on the same 0 to 1000 scale that restartDownload passes to
    // showProgress.
    return DownloadState.progress(requiredDownloadStep == DownloadStep.DOCUMENTS)
  }

  /**
   * **Logout user if requested.**
   */
  fun logout(isOnline: Boolean) {
    // The current time in milliseconds goes to the logout action as a sequence value; the action
    // is queued under the LOGOUT key, apart from the sync work.
    val seq = System.currentTimeMillis()
    isLoggingOut = true
    logoutQueue.replace(CacheSyncAction.LOGOUT, CacheCoroutine(this, isOnline, seq))
  }

  /**
   * Synchronization finished: reset the state, then let the application know or stop the service.
   */
  fun onDisconnected() {
    // Clears every run flag except currentEndpoint and isApiDone, then saves a download size of 0
    // and the current time as the last cache update.
    isActive = false
    downloadMode = null
    isApiDownload = false
    isPostProcessing = false
    isPostProcessPending = false
    isSynchronizing = false
    progressTitle = null
    progress = 0
    progressText = null
    AppPreferences.setDownloadSize(0L)
    AppPreferences.setLastCacheUpdate(java.util.Date())
    // When the app's callback accepts onStarted, the foreground notification is dropped; when
    // there is no callback or it throws RemoteException, a completed notification stays and the
    // service stops itself.
    val callback = remoteService
    val notified =
      if (callback != null) {
        try {
          callback.onStarted()
          true
        } catch (ignored: RemoteException) {
          false
        }
      } else {
        false
      }
    if (notified) {
      notifier!!.stopForegroundService(this, true)
    } else {
      val currentNotifier = notifier!!
      currentNotifier.isForeground = false
      // Locked on the notifier because onError edits the same builder; the full 1000 of 1000 bar
      // and auto cancel mark the run as done, and id 1 is the same id onError posts with.
      synchronized(currentNotifier) {
        val builder = currentNotifier.notificationBuilder
        if (builder != null) {
          builder.setContentTitle(TextHelpers.stringOf(this, R.string.download_complete))
            .setContentText("")
            .setProgress(1000, 1000, false)
            .setAutoCancel(true)
            .setOngoing(false)
          ForegroundNotifier.notificationManagerOf(this)
            .notify(1, currentNotifier.notificationBuilder!!.build())
        }
      }
      ForegroundNotifier.stopForegroundInt(this, false)
      // stopForegroundInt with false, then stopSelf, ends the service only on this path.
      stopSelf()
    }
  }

  /**
   * As post process is started, initialize global fields properly then show progress.
   */
  fun startPostProcess(mode: SplashscreenDownloadMode) {
    // isPostProcessPending is the flag that restartDownload and prepareDownload check, so while it
    // stays set a restart after an error returns to the post process.
    isPostProcessing = true
    isPostProcessPending = true
    Log.d("CacheService", "Starting post process...")
    // Launched in workScope, so handleError and stopSync reach it through workScope.cancelAll.
    workScope.launch { CacheDownloadCoroutine(this@CacheService, mode).run() }
  }

  /**
   * Stops all running work first, then clears the run state, deletes the data of what failed and
   * picks the recovery.
   */
  fun handleError(error: Throwable) {
    val errorOccurrenceTime: Long = System.currentTimeMillis()
    lastErrorTime = errorOccurrenceTime
    apiQueue.disposeAll()
    workScope.cancelAll()
    FileDownloader.cancelAll()

    val mode = downloadMode
    val problem = q0.C(error)
    // Compares the exact class, so only an InvalidUserException itself, not a subclass, wipes the
    // whole database and resets the user.
    val needsFullReset = problem.javaClass == InvalidUserException::class.java
    // isBusy is read before the flags below are cleared, since it depends on isApiDownload,
    // isPostProcessing and isActive.
    val isDownloadTask = isBusy()
    isSynchronizing = false
    progressTitle = null
    progress = 0
    progressText = null
    val wasActive = isActive
    isActive = false
    downloadMode = null
    var restartFromAPI = false
    // When no download was busy, the endpoint and the pending post process are dropped;
    // restartFromAPI records that an endpoint had been set.
    if (!isDownloadTask) {
      restartFromAPI = this.currentEndpoint != null
      this.currentEndpoint = null
      isPostProcessPending = false
    }
    if (needsFullReset) {
      clearDatabase(null, true)
    } else if (isApiDownload) {
      clearDatabase(currentEndpoint, false)
      if (restartFromAPI) {
        currentEndpoint = ApiDownloader.endpoints()[0]
      }
    }
    isApiDownload = false
    isPostProcessing = false
    // Errors that arrive after the run stopped only clean up; nothing is retried or reported.
    if (wasActive) {
      // A retryable error during busy work with a known endpoint restarts at once, up to three
      // times: retryCount values 1, 2 and 3 pass, and the fourth error resets it to 0 and falls
      // through to the paths below.
      retryCount++
      val isFatal =
        problem is NonRetryableException || problem is AbortedDownloadException || problem is InvalidResponseException ||
          problem is HttpException && problem.code == 404 || problem is NotEnoughSpaceException ||
          problem is InvalidUserException
      // Check if the error is not fatal. It is an error that can be solved by a simple retry.
      if (isDownloadTask && !isFatal && mode != null &&
        currentEndpoint != null && retryCount <= 3
      ) {
        // Log the error for debugging, and then retry.
        startSync(mode)
        // The problem is still reported while the restart runs.
        TextHelpers.errorReportOf(applicationContext, problem).report()

        Log.d("CacheService", "Retrying for : " + currentEndpoint?.name + " (retry no" + retryCount + ')')
        return
      }
      retryCount = 0
      if (isDownloadTask) {
        // The first error of a series opens the window; later errors keep it until clearCallbacks
        // or stopSync clears it.
        if (firstErrorTime == null) {
          firstErrorTime = lastErrorTime
        }
        if (!isFatal) {
          val firstError = firstErrorTime
          // Within ten minutes (600,000 ms) of the first error, a retryable error starts the
          // ten-second countdown of scheduleRetry; after that, it is reported as a non-fatal
          // RetryException marked exhausted. Example: a first error at 0 ms and this one at
          // 700,000 ms gives no more retries.
          if (firstError != null && errorOccurrenceTime - firstError < 10 * 60L * 1000L) {
            scheduleRetry(mode!!, 0)
            problem.printStackTrace()
          } else {
            val fatalError = RetryException(problem)
            fatalError.retriesExhausted = true
            notifyError(false, fatalError)
          }
        } else {
          // Fatal errors during busy work, and any error when nothing was busy, reach the app as
          // fatal.
          notifyError(true, problem)
        }
      } else {
        notifyError(true, problem)
      }
    }
  }

  /**
   * Restart download task from the current endpoint, or from the post process.
   */
  fun restartDownload(mode: SplashscreenDownloadMode) {
    // downloadMode is set first because prepareDownload reads it with !!.
    downloadMode = mode
    Date.clearCache()
    var nextEndpoint: APIEndpoint? = currentEndpoint
    // preAPIDone is true when resuming mid-API or at the post process, and it goes on to the
    // refresh task.
    val preAPIDone = nextEndpoint != null || isPostProcessPending
    if (isPostProcessPending) {
      nextEndpoint = null
    } else if (nextEndpoint == null) {
      nextEndpoint = ApiDownloader.endpoints()[0]
    }

    // We start again from current point, but progression is lost.
    val nextProgress = prepareDownload(0L, 0L)
    // The post process is started before its progress is shown, while the API path shows progress
    // first and then queues the endpoint.
    if (isPostProcessPending) {
      startPostProcess(mode)
      showProgress(nextProgress, false)
    } else {
      showProgress(nextProgress, false)
      // nextEndpoint cannot be null here, as it is nulled only while the post process is pending.
      refreshEndpoint(mode, ApiDownloader.taskFor(nextEndpoint!!), preAPIDone)
    }
  }

  /**
   * Update foreground notification progress.
   *
   * @param newProgress Current progress (0-1000)
   * @param show        `true` to make progressbar indeterminate
   */
  fun showProgress(
    newProgress: Int,
    show: Boolean,
  ) {
    // Does nothing once the run is inactive, so calls after stopSync or handleError change
    // nothing.
    if (isActive) {
      val title = TextHelpers.stringOf(this, R.string.synchronization)

      isSynchronizing = true
      progressTitle = title
      progress = newProgress
      // Example: a progress of 457 gives the text 45%.
      val text = (progress / 10).toString() + "%"
      progressText = text
      // Try to notify application through binder.
      remoteService?.let {
        try {
          it.onPageFailed(newProgress, title, text)
        } catch (ignored: RemoteException) {
        }
      }
      var streamProgress = newProgress
      // With show set, the foreground notification is started and the displayed progress is
      // recorded as 0; otherwise the bar moves to newProgress.
      if (show) {
        notifier!!.startForegroundInt(this, title)
        notifier!!.isForeground = true
        streamProgress = 0
      } else {
        notifier!!.updateProgress(this, title, "", newProgress)
      }
      displayedProgress = streamProgress
    }
  }

  /**
   * Posts to the main handler, so updateProgress runs on the main thread whatever thread reports
   * the bytes.
   */
  fun showByteProgress(newProgress: Int, downloadedSize: Long, totalSize: Long) {
    mainHandler.post { updateProgress(newProgress, downloadedSize, totalSize) }
  }

  /**
   * Update foreground notification progress with the downloaded documents size.
   */
  fun updateProgress(
    newProgress: Int,
    downloadedSize: Long,
    totalSize: Long,
  ) {
    // Like showProgress, ignored while the run is inactive; it also clears isSynchronizing, which
    // showProgress sets.
    if (!isActive) {
      return
    }
    val isEstimating = DownloadState.isEstimated
    val title = TextHelpers.stringOf(this, R.string.synchronization)

    isSynchronizing = false
    progressTitle = title
    progress = newProgress
    // In estimated mode the byte sizes are not used and the text is a percentage.
    val text = if (isEstimating) {
      (progress / 10).toString() + "%"
    } else {
      // Bytes become mebibytes with one decimal, rounded half up: 1,572,864 of 10,485,760 bytes
      // gives 1.5  / 10.0 followed by the megabyte string.
      val totalMegaBytes =
        BigDecimal(totalSize / (1024.0 * 1024.0))
          .setScale(1, RoundingMode.HALF_UP)
          .toPlainString()
      val downloadedMegaBytes =
        BigDecimal(downloadedSize / (1024.0 * 1024.0))
          .setScale(1, RoundingMode.HALF_UP)
          .toPlainString()
      (
        StringBuilder(10).append(downloadedMegaBytes)
          .append("  / ")
          .append(totalMegaBytes)
          .append(" ")
          .append(TextHelpers.stringOf(this, R.string.megabyte))
      ).toString()
    }
    progressText = text

    // Try to notify application through binder.
    remoteService?.let {
      try {
        it.onPageLoaded(newProgress, title, text)
      } catch (_: RemoteException) {
      }
    }
    notifier!!.updateProgress(this, title, text, newProgress)
  }

  /**
   * Clear database content. Usually called when an endpoint generates an error.
   *
   * @param endpointName Clear all if null.
   * @param isOnline     Reset the connected user when everything is cleared.
   */
  fun clearDatabase(
    endpointName: APIEndpoint?,
    isOnline: Boolean,
  ) {
    // Any clear sends the next run back through the API phase, since isApiDone is reset.
    isApiDone = false
    Log.d("CacheService", if (endpointName != null) "Delete current api (" + endpointName.name + ")" else "Deleting full database")
    if (endpointName == null) {
      // A full clear also sets FULL_DOWNLOAD, which prepareDownload and isBusy read.
      AppPreferences.putBoolean(this, "FULL_DOWNLOAD", true)
    }
    val isGlobalClear = endpointName == null
    var provider: DataProvider? = null
    // The provider is looked up only for an endpoint ApiDownloader knows, after
    // DownloadState.prepareEndpoint is called for it; otherwise clear gets a null provider.
    if (endpointName != null &&
      ApiDownloader.providers()
        .containsKey(endpointName)
    ) {
      DownloadState.prepareEndpoint(endpointName)
      provider = ApiDownloader.providers()[endpointName]
    }
    DatabaseManager.getInstance()
      .clear(isGlobalClear, provider) { Log.d("CacheService", "Database cleared") }

    // Global clear, we have to reset user.
    if (endpointName == null && isOnline) {
      Log.d("CacheService", "Reseting connected user")
      AppPreferences.resetConnectedUser(false)
      UserSession.setCurrentUser(applicationContext, null)
      AppState.current!!.user = null
    }
  }

  /**
   * During the API phase the work counts as busy only with FULL_DOWNLOAD or cached JSON enabled;
   * outside it, busy means post processing or active. Example: isApiDownload set with both off
   * gives false, so handleError drops the endpoint and does not retry.
   */
  fun isBusy(): Boolean {
    if (isApiDownload) {
      if (!AppPreferences.getBoolean(this, "FULL_DOWNLOAD") && !Model.controller().isCachedJsonEnabled()) {
        return false
      }
    } else if (!isPostProcessing && !isActive) {
      return false
    }
    return true
  }

  fun refreshEndpoint(
    mode: SplashscreenDownloadMode,
    task: EndpointTask,
    preAPIDone: Boolean,
  ) {
    Log.d("CacheService", "Refreshing : " + task.name)
    val endpoint = task.endpoint
    // The endpoint is recorded as current before queueing, so an error in its task resumes at or
    // clears this endpoint.
    currentEndpoint = endpoint
    isApiDone = false
    // Queued on apiQueue with the endpoint as key.
    apiQueue.replace(endpoint, EndpointRefreshTask(this, mode, task, preAPIDone))
  }

  fun startSync(mode: SplashscreenDownloadMode) {
    // Marks the run active, then reads the database status for the mode to choose the phase.
    isActive = true
    downloadMode = mode
    val status = DatabaseManager.getInstance().getStatus(mode.downloadMode, false)

    // True when isApiDone is set or the mode is anything but FORCE_UPDATE; a FORCE_UPDATE with
    // isApiDone unset always takes the API path.
    val shouldForcePostProcess = !isApiDone.not() || mode != SplashscreenDownloadMode.FORCE_UPDATE
    // Post process.
    if (shouldForcePostProcess && status == DataStatus.NEEDS_POST_PROCESS) {
      isPostProcessPending = true
      currentEndpoint = null
      restartDownload(mode)
    } else if (shouldForcePostProcess && (status === DataStatus.FILES_TO_DOWNLOAD || status === DataStatus.OK)
    ) {
      // Status FILES_TO_DOWNLOAD or OK goes straight to the documents.
      startDocumentSync(mode)
    } else {
      // API.
      AppPreferences.setDownloadSize(0L)
      // Starts the foreground notification with progress 0 before any endpoint runs.
      showProgress(0, true)
      isApiDownload = true
      if (currentEndpoint != null && lastErrorTime != null) {
        val currentTimestamp: Long = System.currentTimeMillis()
        // An endpoint left by an error more than one hour ago (3,600,000 ms) is dropped and the
        // whole database cleared, keeping the user; an endpoint left by a more recent error is
        // resumed.
        if (currentTimestamp - lastErrorTime!! > 60 * 60 * 1000L) {
          currentEndpoint = null
          clearDatabase(
            null,
            false,
          ) // Connection error occurred but a long time ago, we reset everything.
        }
      }
      // Cleared before restarting, so a later startSync sees only errors from this run.
      lastErrorTime = null
      restartDownload(mode)
    }
  }

  /**
   * Stop synchronization.
   *
   * @param promptLogout
   * `true` to clear the whole database and reset the connected user.
   */
  fun stopSync(promptLogout: Boolean) {
    // Stops everything handleError stops, and also clears pending retries and the retry count.
    isActive = false
    downloadMode = null
    apiQueue.disposeAll()
    workScope.cancelAll()
    mainHandler.removeCallbacksAndMessages(null)
    firstErrorTime = null
    FileDownloader.cancelAll()
    retryCount = 0
    // With promptLogout the resume point is dropped; otherwise an interrupted API phase clears the
    // current endpoint's data, which keeps the user since only a full clear resets it.
    if (promptLogout) {
      currentEndpoint = null
      isPostProcessPending = false
    } else if (isApiDownload) {
      if (currentEndpoint != null) {
        clearDatabase(
          currentEndpoint,
          true,
        ) // We let the connected user.
      }
    }
    // The notification is stopped before the state is cleared, and the full clear with the user
    // reset comes last.
    notifier!!.stopForegroundService(this, false)
    isSynchronizing = false
    progressTitle = null
    progress = 0
    progressText = null
    if (promptLogout) {
      clearDatabase(null, true) // Clear everything. We can logut user.
    }
  }

  override fun onTaskRemoved(rootIntent: Intent) {
    Log.d("CacheService", "Service task removed")
    // A logout is prompted only if the run was active and the required data is still empty.
    val promptLogout =
      isActive && DatabaseManager.getInstance().getStatus(DownloadMode.REQUIRED, true) === DataStatus.EMPTY
    stopSync(promptLogout)
    logoutQueue.disposeAll()
    super.onTaskRemoved(rootIntent)
  }

  override fun onDestroy() {
    Log.d("CacheService", "Service destroyed")
    // A full clean process is required. We can logout the user.
    val isAppMissingData =
      isActive && DatabaseManager.getInstance().getStatus(DownloadMode.REQUIRED, true) === DataStatus.EMPTY
    stopSync(isAppMissingData)
    logoutQueue.disposeAll()
    // The scope itself is cancelled last, after stopSync has called cancelAll on workScope.
    workScope.scope.cancel()
    super.onDestroy()
  }

  /**
   * An error occurred, show the failure notification.
   *
   * @param error Cause.
   */
  override fun onError(error: DisplayableError) {
    // Reports the error, then rewrites the notification with the failed title; setProgress(0, 0,
    // false) removes the bar, and id 1 is the id onDisconnected uses.
    error.report()
    val currentNotifier = notifier!!
    currentNotifier.isForeground = true
    synchronized(currentNotifier) {
      val builder = currentNotifier.notificationBuilder
      if (builder != null) {
        builder.setContentTitle(TextHelpers.stringOf(this, R.string.download_failed))
          .setContentText("")
          .setProgress(0, 0, false)
          .setAutoCancel(true)
          .setOngoing(false)
        ForegroundNotifier.notificationManagerOf(this)
          .notify(1, currentNotifier.notificationBuilder!!.build())
      }
    }
  }

  /**
   * Runs once the API data is in place: it marks the API done, checks free space, works out how
   * much of the documents is already on disk and queues the file download.
   */
  fun startDocumentSync(mode: SplashscreenDownloadMode) {
    // Always start from the beginning if we need to update the db.
    currentEndpoint = null
    lastErrorTime = null
    isApiDone = true
    Model.files().clearFileCache()
    val downloadMode =
      mode
        .downloadMode

    // Size of the documents still to download, with the pending files to download.
    val documents = ApiDownloader.prepareDocuments(downloadMode, DownloadProgressListener(this))
    val documentsSize: Long = documents.first
    // Free bytes are available blocks times block size in the server data directory; if that is
    // less than the remaining documents, handleError gets a NotEnoughSpaceException, which it
    // treats as fatal.
    val stat = StatFs(Model.files().directoryFor(DirectoryType.SERVER_DATA))
    val blockSize = stat.blockSizeLong
    if (stat.availableBlocksLong * blockSize < documentsSize) {
      handleError(NotEnoughSpaceException("Needed " + documentsSize + " bytes"))
      return
    }
    // Resume download from previous state.
    val totalSize = Math.max(documentsSize, AppPreferences.preferences.getLong("DOWNLOAD_SIZE_ID", 0L))
    // Prepare download for proper percentage.
    val downloadProgress: Int = prepareDownload(totalSize, Math.max(0L, totalSize - documentsSize))
    // Example: a saved size of 500 MB with 200 MB still to fetch gives a total of 500 and 300
    // already downloaded; with no saved size, the total is the remaining size and nothing counts
    // as downloaded.
    val alreadyDownloaded = Math.max(0L, totalSize - documentsSize)
    // A fresh download stores the total as the saved size and empties the pending file list.
    if (alreadyDownloaded <= 0L) {
      AppPreferences.setDownloadSize(totalSize)
      FileDownloader.pendingFiles().clear()
    }
    // Notify that the size is known.
    if (totalSize > 0L && !DownloadState.isEstimated) {
      // In estimated mode the byte text is skipped here.
      updateProgress(
        downloadProgress,
        alreadyDownloaded,
        totalSize,
      )
    }
    // Queued on apiQueue under the FILES key, so stopSync and handleError dispose it like the API
    // work.
    apiQueue.replace(
      CacheSyncAction.FILES,
      CacheObserverSubscription(documents, this),
    )
  }

  /**
   * Notify connected application.
   *
   * @param isFatal Whether or not the api operation was interrupted.
   * @param error   Error cause.
   */
  fun notifyError(
    isFatal: Boolean,
    error: Throwable,
  ) {
    // Without a callback the failure is shown locally through onError. With one, the error and its
    // fatal flag go to the app in a Bundle and the foreground notification is dropped, falling
    // back to onError if the call throws RemoteException.
    if (remoteService == null) {
      onError(TextHelpers.errorReportOf(this, error))
    } else {
      try {
        val eInfo = Bundle()
        eInfo.putSerializable("THROWABLE_KEY", error)
        eInfo.putBoolean("IS_FATAL_KEY", isFatal)
        remoteService!!.onBundleReceived(eInfo)
        notifier!!.stopForegroundService(
          this@CacheService,
          true,
        )
      } catch (e: RemoteException) {
        onError(TextHelpers.errorReportOf(this, error))
      }
    }
  }
  // region Static fields
  companion object {
    const val DEFAULT_ZERO = 0

    // The service's steps as the post process coroutine (app.cache3.CacheDownloadCoroutine) calls them.
    @JvmStatic
    fun setPostProcessPending(service: CacheService, pending: Boolean) {
      service.isPostProcessPending = pending
    }

    @JvmStatic
    fun setApiDownload(service: CacheService, apiDownload: Boolean) {
      service.isApiDownload = apiDownload
    }

    @JvmStatic
    fun updateProgress(service: CacheService, indeterminate: Boolean, progress: Int) =
      service.showProgress(progress, indeterminate)

    @JvmStatic
    fun startDocumentDownload(service: CacheService, mode: SplashscreenDownloadMode) =
      service.startDocumentSync(mode)

    @JvmStatic
    fun onError(service: CacheService, error: Throwable) = service.handleError(error)

    // The service's state as its binder (app.cache3.CacheServiceBinder) reads and sets it.
    @JvmStatic fun getProgressText(service: CacheService) = service.progressText

    @JvmStatic fun getProgressTitle(service: CacheService) = service.progressTitle

    @JvmStatic fun getCurrentEndpoint(service: CacheService) = service.currentEndpoint

    @JvmStatic fun getDownloadMode(service: CacheService) = service.downloadMode

    @JvmStatic fun getProgress(service: CacheService) = service.progress

    @JvmStatic fun getDisplayedProgress(service: CacheService) = service.displayedProgress

    @JvmStatic fun isSynchronizingFor(service: CacheService) = service.isSynchronizing

    @JvmStatic fun isServiceBusy(service: CacheService) = service.isBusy()

    @JvmStatic fun isLoggingOut(service: CacheService) = service.isLoggingOut

    @JvmStatic fun isActive(service: CacheService) = service.isActive

    /**
     * getRemoteService and getCallback both return the same field.
     */
    @JvmStatic fun getRemoteService(service: CacheService) = service.remoteService

    @JvmStatic fun getCallback(service: CacheService) = service.remoteService

    @JvmStatic
    fun setRemoteService(service: CacheService, callback: SyncCallback?) {
      service.remoteService = callback
    }

    @JvmStatic fun logout(service: CacheService, isOnline: Boolean) = service.logout(isOnline)

    @JvmStatic fun clearCallbacks(service: CacheService) = service.clearCallbacks()

    @JvmStatic fun cancelSync(service: CacheService, promptLogout: Boolean) = service.stopSync(promptLogout)

    @JvmStatic fun beginSync(service: CacheService, mode: SplashscreenDownloadMode) = service.startSync(mode)

    // The steps the service's Java consumers (app.cache3) take.
    @JvmStatic fun onCacheReady(service: CacheService) = service.onDisconnected()

    /**
     * Takes the error before the flag, the reverse of notifyError.
     */
    @JvmStatic fun reportError(service: CacheService, error: Throwable, isFatal: Boolean) = service.notifyError(isFatal, error)

    /**
     * Same call as updateProgress above, under another name.
     */
    @JvmStatic fun onRefreshed(service: CacheService, indeterminate: Boolean, progress: Int) = service.showProgress(progress, indeterminate)

    /**
     * Sets isLoggingOut, which logout sets to true.
     */
    @JvmStatic
    fun setLoading(service: CacheService, loading: Boolean) {
      service.isLoggingOut = loading
    }
  }
}
