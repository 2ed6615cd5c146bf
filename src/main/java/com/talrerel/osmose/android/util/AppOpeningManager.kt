/*
 * Decides what a launch activity opens once every prerequisite is met. attach binds the manager to
 * an activity, resets its state and restores a deep link saved in preferences. It then starts the
 * AR availability check and either resolves the deep link at once or starts a link session guarded
 * by a timeout job. handleDeepLinkResult records and persists the outcome and calls openWhenReady,
 * which waits for four gates. With arRequired it routes the link, or otherwise falls back on the
 * launch origin; without arRequired it picks a start mode, and detach cancels pending work and
 * drops the activity.
 */
package com.talrerel.osmose.android.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.support.v4.media.session.g
import android.widget.Toast

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.exoplayer.upstream.experimental.SampleEventEmitter
import com.talrerel.osmose.core.model.objects.server.Catalog
import com.talrerel.osmose.core.model.objects.server.Furniture

import app.prefs.AppPreferences

import app.diagnostics.DebugLogs

import app.db2.DataAccess

import app.configurator.ConfigurationRequest
import app.configurator.KeyedScope
import app.configurator.RegisterJobForKey

import app.launch.AppOpeningFetchAction
import app.launch.AppOpeningLauncher
import app.launch.AppOpeningStarter
import app.launch.AppOpeningSubscriber
import app.launch.ArCoreInstaller
import app.launch.BugReportManager
import app.launch.CapturedCallback
import app.launch.CatalogNotFoundAction
import app.launch.DeepLinkLoader
import app.launch.DrawerMode as DeepLinkTarget
import app.launch.DeepLinkTimeoutAction
import app.launch.DeepLinkUtils
import app.launch.DispatchRunnable
import app.launch.FurnitureLoader
import app.launch.LaunchSource
import app.launch.NoProductErrorTask
import app.launch.ConfiguratorEntry as StartMode
import launch.StartReportAction

import app.android.cache.ErrorResult

import analytics2.Analytics
import analytics2.AnalyticsRegistry
import analytics2.EventAction
import analytics2.SupportStatus

import feedback.AnalyticsHelper
import feedback.FeedbackCallback

import operators.FlatMapOperator
import operators.ObservableWrapper

import results.FurnitureSingle

import io.branch.referral.f_2
import io.branch.referral.h_2

import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable

import schedulers.ItemExtractor

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers as Schedulers

import permissions.PermissionChecks

import app.merged.TextHelpers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

import com.talrerel.osmose.android.TalrerelApplication
import com.talrerel.osmose.android.activities.LinkActivity
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.core.model.enums.enums_3d.Mode3d

import java.io.UnsupportedEncodingException

/**
 * Registered as a lifecycle observer of the attached activity so that onResume can repeat the AR
 * install request.
 */
class AppOpeningManager : DefaultLifecycleObserver {
    /**
     * Set once a deep link outcome (a link, no link, or an error) is known, or restored from
     * preferences; it is one of the gates of openWhenReady.
     */
    private var deepLinkReceived = false
    /**
     * Holds the link to route, or null for none; handleDeepLinkResult only replaces it with a
     * non-null uri.
     */
    private var deepLinkUri: String? = null
    /**
     * Last error passed to handleDeepLinkResult; it is reported when a DEEP_LINK launch has no
     * link to open.
     */
    private var deepLinkError: Throwable? = null
    /**
     * Chooses the branch of openWhenReady: true routes deepLinkUri directly, while false defers to
     * the start mode from DeepLinkUtils. attach resets it to false.
     */
    private var arRequired = false
    @JvmField
    var activity: FragmentActivity? = null
    /**
     * Bound to the main looper; detach removes every pending callback and message on it.
     */
    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    // Holds a reference to this manager for the deep link callbacks.
    private val deepLinkCallback = g(this, 7)
    private val openerScheduler = ConfigurationRequest()
    /**
     * Runs the timeout job and the project code job, on the main dispatcher by default; the
     * SupervisorJob stops one failing job from cancelling the others.
     */
    private val jobManager = KeyedScope(CoroutineScope(SupervisorJob() + Dispatchers.Main))
    private val arStatusChecker = ArCoreInstaller(this)
    /**
     * Decides the fallback in openWhenReady when there is no link to open.
     */
    private var launchOrigin: LaunchSource = LaunchSource.APP_START
    /**
     * One of the four gates of openWhenReady. attach resets it to false, so it has to be set again
     * and openWhenReady run again after each attach.
     */
    var launchReady = false

    fun isDeepLinkReceived(): Boolean = deepLinkReceived

    fun setArRequired(required: Boolean) {
        arRequired = required
    }

    /**
     * Re-runs the gate check; openWhenReady returns silently while any prerequisite is missing.
     */
    fun retryOpenWhenReady() = openWhenReady()

    /** The deep link's answer (a link, or an error), from the session callback or the timeout. */
    fun handleDeepLinkResult(uri: String?, error: Throwable?) = handleDeepLinkResult(this, uri, error)

    fun attach(activity: FragmentActivity, origin: LaunchSource) {
        this.activity = activity
        activity.lifecycle.addObserver(this@AppOpeningManager)
        launchOrigin = origin
        // Every per-launch flag is reset before anything else, so a manager reused for another
        // activity does not carry over an earlier launch's AR or deep link state.
        launchReady = false
        deepLinkReceived = false
        arRequired = false
        arStatusChecker.supported = false
        arStatusChecker.installed = false
        arStatusChecker.availabilityChecked = false
        arStatusChecker.setupDone = false
        deepLinkUri = null

        // An empty stored URI counts as none, because handleDeepLinkResult and openWhenReady store
        // empty strings rather than removing the key.
        deepLinkUri = AppPreferences.getString(activity, "DEEP_LINK_URI")?.takeIf { it.isNotEmpty() }
        deepLinkReceived = AppPreferences.getBoolean2(activity, "DEEP_LINK_RECEIVED")

        val context: Context = arStatusChecker.openingManager.activity!!
        // With AR support disabled in resources, the check is marked done as unsupported and not
        // installed, tracked as UNKNOWN, and onArCoreReady is called directly.
        if (context.resources.getBoolean(R.bool.enable_arcore_support)) {
            arStatusChecker.checkAvailability2()
        } else {
            arStatusChecker.supported = false
            arStatusChecker.installed = false
            arStatusChecker.availabilityChecked = true
            Analytics.trackSupport(SupportStatus.UNKNOWN)
            arStatusChecker.onArCoreReady()
        }

        val manager = deepLinkCallback.b as AppOpeningManager
        val linkedActivity = manager.activity
        // Both early branches report a result synchronously, which sets deepLinkReceived; no
        // timeout job is registered on these paths. When the link library is disabled, the result
        // carries neither a link nor an error.
        if (linkedActivity == null) {
            handleDeepLinkResult(manager, null, NullPointerException("No linked activity in deep link manager."))
        } else if (!linkedActivity.resources.getBoolean(R.bool.is_branch_enabled)) {
            handleDeepLinkResult(manager, null, null)
        } else {
            h_2.n().l(false)
            // Link text is taken only from LinkActivity. Links that contain $deeplink_path are
            // decoded first, and if decoding fails with an encoding error the raw text is kept
            // after a silent report.
            var dataString: String? = if (linkedActivity.javaClass == LinkActivity::class.java) {
                val linkData = linkedActivity.intent.dataString
                if (linkData != null && linkData.contains("\$deeplink_path")) {
                    try {
                        deepLinkUtils.decodeLink(linkData)
                    } catch (e: UnsupportedEncodingException) {
                        DebugLogs.silentError(e).report.send()
                        linkData
                    }
                } else {
                    linkData
                }
            } else {
                null
            }
            // Otherwise the intent data counts only if it starts with the QR code protocol string;
            // any other data leaves dataString null.
            if (dataString == null) {
                dataString = linkedActivity.intent.dataString
                    ?.takeIf { it.startsWith(TextHelpers.stringOf(linkedActivity, R.string.qr_code_protocol)) }
            }

            val branch = h_2.n()
            if (branch.v.a) {
                branch.j = io.branch.referral.g.UNINITIALISED
            }
            val data = linkedActivity.intent.data
            val sessionBuilder = f_2(linkedActivity, null)
            sessionBuilder.c = data
            sessionBuilder.a = CapturedCallback(deepLinkCallback, dataString, data, manager, linkedActivity, 0)
            sessionBuilder.a()

            // The timeout job is registered after the session is started, and handleDeepLinkResult
            // cancels it by DEEP_LINK_TIMEOUT_JOB when a result arrives.
            val timeoutScope = manager.jobManager
            timeoutScope.register(RegisterJobForKey(timeoutScope, DEEP_LINK_TIMEOUT_JOB, DeepLinkTimeoutAction(manager)))
        }
    }

    fun detach() {
        // Openers and jobs are cancelled before the activity reference is dropped, and a null
        // token removes every queued handler message. After this, openWhenReady and
        // showErrorAndFinish find no activity and show nothing.
        openerScheduler.clear()
        jobManager.cancelAll()
        activity?.lifecycle?.removeObserver(this@AppOpeningManager)
        mainHandler.removeCallbacksAndMessages(null)
        activity = null
    }

    fun loadFurniture(
        catalogId: Long,
        furnitureId: Long?,
        furnitureRef: String?,
    ): FurnitureSingle {
        // The deep link routes check this before calling, so a wrong link reaches
        // showErrorAndFinish instead of throwing here.
        require(furnitureId != null || furnitureRef != null) { "Cannot get furniture without info" }

        // Uses a fixed message when no activity is attached.
        val errorMessage = activity?.let { TextHelpers.stringOf(it, R.string.error_wrong_link) } ?: "Wrong link"
        val catalogData = DataAccess.getCatalogData()
        // The catalog with catalogId is emitted from catalogData on the IO scheduler, and BUFFER
        // keeps every emitted item if downstream lags. CatalogNotFoundAction receives the error
        // message and catalogId.
        val catalogs: Flowable<Catalog> = FlatMapOperator(
            Flowable.create(SampleEventEmitter<Catalog>(catalogData, catalogId, 3), BackpressureStrategy.BUFFER)
                .subscribeOn(ItemExtractor.ioScheduler),
            CatalogNotFoundAction(errorMessage, catalogId),
            2,
        )
        // Flowable.bufferSize() serves both as the cap on concurrent inner furniture streams and
        // as each stream's prefetch. Because delayErrors is false, the first error ends the
        // stream.
        val bufferSize = Flowable.bufferSize()
        val furnitures = catalogs.flatMap<Furniture>(
            @Suppress("UNCHECKED_CAST")
            (FurnitureLoader(furnitureRef, furnitureId) as io.reactivex.rxjava3.functions.Function<Catalog, org.reactivestreams.Publisher<Furniture>>),
            false,
            bufferSize,
            bufferSize,
        )
        // NoProductErrorTask gets both identifiers and the message. Results are delivered on the
        // main thread, so the openers that subscribe receive them there.
        return ObservableWrapper(
            FlatMapOperator(
                furnitures,
                NoProductErrorTask(furnitureId, furnitureRef, errorMessage),
                2,
            ),
            null,
            0,
        ).observeOn(Schedulers.mainThread())
    }

    fun openWhenReady() {
        val activity = activity
        // All four prerequisites must hold, and while any one is missing this call does nothing,
        // so callers may simply call it again.
        if (activity != null && launchReady && deepLinkReceived && arStatusChecker.setupDone) {
            if (arRequired) {
                // If AR is required for app start and is not among the available 3D modes, the app
                // stops here. This path returns before the persisted deep link is cleared.
                if (activity.resources.getBoolean(R.bool.ar_required_for_app_start)) {
                    val availableModes = AppPreferences.getAvailableModes(activity)
                    if (!availableModes.contains(Mode3d.AR)) {
                        Toast.makeText(activity, R.string.ar_required_cannot_start, Toast.LENGTH_LONG).show()
                        activity.finish()
                        return
                    }
                }
                // The persisted link is cleared before routing, so a later attach will not restore
                // and replay a link that has already been handled.
                AppPreferences.setString(activity, "DEEP_LINK_URI", "")
                AppPreferences.setBoolean(activity, "DEEP_LINK_RECEIVED", false)
                // Each route reads its parameters from the link. A missing required parameter, or
                // an unknown link type, ends in showErrorAndFinish with the wrong-link message.
                deepLinkUri?.let { deepLink ->
                    val manager = deepLinkCallback.b as AppOpeningManager
                    val linkedActivity = manager.activity
                    if (linkedActivity != null) {
                        when (deepLinkUtils.getDeepLinkType(deepLink)) {
                            DeepLinkTarget.HOME_OPENING -> {
                                // In apps configured without navigation, a home link is treated as
                                // a wrong link.
                                if (linkedActivity.resources.getBoolean(R.bool.no_app_navigation)) {
                                    showErrorAndFinish(manager, ErrorResult(TextHelpers.stringOf(linkedActivity, R.string.error_wrong_link), 1))
                                } else {
                                    openHome(manager)
                                }
                            }
                            DeepLinkTarget.CATEGORY_OPENING -> {
                                val categoryId = deepLinkUtils.getLongParam(deepLink, "categoryId")
                                if (categoryId == null) {
                                    showErrorAndFinish(manager, ErrorResult(TextHelpers.stringOf(linkedActivity, R.string.error_wrong_link), 1))
                                } else {
                                    openConfigurator(manager, categoryId)
                                }
                            }
                            DeepLinkTarget.FURNITURE_OPENING -> {
                                val catalogId = deepLinkUtils.getLongParam(deepLink, "catalogId")
                                val furnitureId = deepLinkUtils.getLongParam(deepLink, "furnitureId")
                                val furnitureRef = deepLinkUtils.getParam(deepLink, "furnitureRef")
                                // For example, catalogId 12 with only furnitureRef present opens
                                // the furniture. catalogId 12 with neither furnitureId nor
                                // furnitureRef, or no catalogId at all, shows the error instead.
                                if (catalogId == null || (furnitureId == null && furnitureRef == null)) {
                                    showErrorAndFinish(manager, ErrorResult(TextHelpers.stringOf(linkedActivity, R.string.error_wrong_link), 1))
                                } else {
                                    openFurniture(manager, catalogId, furnitureId, furnitureRef)
                                }
                            }
                            // Uses the same checks as a furniture link, but opens through
                            // AppOpeningSubscriber rather than AppOpeningLauncher.
                            DeepLinkTarget.DATASHEET_OPENING -> {
                                val catalogId = deepLinkUtils.getLongParam(deepLink, "catalogId")
                                val furnitureId = deepLinkUtils.getLongParam(deepLink, "furnitureId")
                                val furnitureRef = deepLinkUtils.getParam(deepLink, "furnitureRef")
                                if (catalogId == null || (furnitureId == null && furnitureRef == null)) {
                                    showErrorAndFinish(manager, ErrorResult(TextHelpers.stringOf(linkedActivity, R.string.error_wrong_link), 1))
                                } else {
                                    openDatasheet(manager, catalogId, furnitureId, furnitureRef)
                                }
                            }
                            DeepLinkTarget.PROJECT_CODE -> {
                                val projectCode = deepLinkUtils.getParam(deepLink, "projectCode")
                                if (projectCode == null) {
                                    showErrorAndFinish(manager, ErrorResult(TextHelpers.stringOf(linkedActivity, R.string.error_wrong_link), 1))
                                } else {
                                    // The project code is loaded on the IO dispatcher as the job
                                    // ProjectCode, so detach cancels it along with the other jobs.
                                    manager.jobManager.launch("ProjectCode", Dispatchers.IO, DeepLinkLoader(projectCode, manager, linkedActivity, null))
                                }
                            }
                            else -> showErrorAndFinish(manager, ErrorResult(TextHelpers.stringOf(linkedActivity, R.string.error_wrong_link), 1))
                        }
                    }
                } ?: run {
                    when (launchOrigin) {
                        // A plain app start goes to the bug report check when that is enabled.
                        // Otherwise it tracks START, launches, fades, marks the app as started and
                        // finishes this activity.
                        LaunchSource.APP_START -> this.activity?.let { startActivity ->
                            if (BugReportManager.enabled) {
                                BugReportManager.checkAndSendReport(openerScheduler, StartReportAction, startActivity)
                            } else {
                                Analytics.track(EventAction.START, null)
                                AnalyticsHelper.invokeWithDatabase(FeedbackCallback)
                                deepLinkUtils.launchFromLink(startActivity)
                                startActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                                TalrerelApplication.onAppStarted()
                                startActivity.finish()
                            }
                        }
                        LaunchSource.DEEP_LINK -> {
                            // A deep link launch with no link reports the stored error, or a
                            // NullPointerException if there is none, then shows it and finishes.
                            val error = deepLinkError ?: NullPointerException("No deep link to open ! ")
                            DebugLogs.silentError(error).report.send()
                            this.activity?.let {
                                it.runOnUiThread(DispatchRunnable(it, error, 0))
                                it.finish()
                            }
                        }
                        else -> {}
                    }
                }
            } else {
                // Without arRequired, the link is not routed here; the start mode decides whether
                // AppOpeningStarter runs. The configurator and permission-needing modes run it
                // only when hasPermissions is true, and otherwise nothing happens in this call.
                val starter = AppOpeningStarter(this)
                when (deepLinkUtils.getStartMode(activity, deepLinkUri)) {
                    StartMode.CONFIGURATOR, StartMode.DEEP_LINK_WITH_PERMISSION -> {
                        if (PermissionChecks.hasPermissions(activity, null)) {
                            starter.invoke()
                        }
                    }
                    StartMode.DEEP_LINK_NO_PERMISSION, StartMode.HOME -> starter.invoke()
                    else -> {}
                }
            }
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        // Once availability has been checked, the install request is repeated on every resume
        // until setupDone is true.
        if (arStatusChecker.availabilityChecked && !arStatusChecker.setupDone) {
            arStatusChecker.requestInstall2()
        }
    }

    companion object {
        /**
         * deepLinkUtils and deepLinks name the same DeepLinkUtils object; only deepLinks is
         * visible outside, as a static field.
         */
        private val deepLinkUtils = DeepLinkUtils

        @JvmField
        val deepLinks = DeepLinkUtils

        /**
         * Exposes the private openerScheduler to callers outside the class.
         */
        @JvmStatic
        fun getOpenerScheduler(manager: AppOpeningManager): ConfigurationRequest = manager.openerScheduler

        private fun openHome(manager: AppOpeningManager) {
            manager.activity?.let { deepLinkUtils.launchFromLink(it) }
        }

        private fun openFurniture(
            manager: AppOpeningManager,
            catalogId: Long,
            furnitureId: Long?,
            furnitureRef: String?,
        ) {
            val furniture = manager.loadFurniture(catalogId, furnitureId, furnitureRef)
            val action = AppOpeningLauncher(furniture, manager)
            // openFurniture, openDatasheet and openConfigurator all register under the same key,
            // AndroidConfiguratorOpener.
            manager.openerScheduler.replace("AndroidConfiguratorOpener", action)
        }

        private fun openDatasheet(
            manager: AppOpeningManager,
            catalogId: Long,
            furnitureId: Long?,
            furnitureRef: String?,
        ) {
            val furniture = manager.loadFurniture(catalogId, furnitureId, furnitureRef)
            val action = AppOpeningSubscriber(furniture, manager)
            manager.openerScheduler.replace("AndroidConfiguratorOpener", action)
        }

        private fun openConfigurator(
            manager: AppOpeningManager,
            categoryId: Long,
        ) {
            val action = AppOpeningFetchAction(manager, categoryId)
            manager.openerScheduler.replace("AndroidConfiguratorOpener", action)
        }

        @JvmStatic
        fun showErrorAndFinish(
            manager: AppOpeningManager,
            error: Throwable,
        ) {
            // The error is always reported, but it is shown and the activity finished only while
            // an activity is attached. The display is posted to the UI thread and finish is called
            // directly.
            DebugLogs.silentError(error).report.send()
            manager.activity?.let { activity ->
                activity.runOnUiThread(DispatchRunnable(activity, error, 0))
                activity.finish()
            }
        }

        private fun handleDeepLinkResult(
            manager: AppOpeningManager,
            uri: String?,
            error: Throwable?,
        ) {
            // The timeout job is cancelled first, so it does not keep running once a result is in.
            manager.jobManager.cancel(DEEP_LINK_TIMEOUT_JOB)
            manager.deepLinkReceived = true
            h_2.n().l(true)
            // A null uri keeps the link the manager already holds, such as one restored in attach.
            manager.deepLinkUri = uri ?: manager.deepLinkUri
            manager.deepLinkError = error
            manager.activity?.let {
                // Stores an empty string for a null uri, which attach reads back as no link.
                AppPreferences.setString(it, "DEEP_LINK_URI", uri ?: "")
                AppPreferences.setBoolean(it, "DEEP_LINK_RECEIVED", manager.deepLinkReceived)
            }
            manager.openWhenReady()
        }

        /**
         * Key shared by the registration in attach and the cancel in handleDeepLinkResult.
         */
        const val DEEP_LINK_TIMEOUT_JOB = "DEEP_LINK_TIMEOUT_JOB"
    }
}
