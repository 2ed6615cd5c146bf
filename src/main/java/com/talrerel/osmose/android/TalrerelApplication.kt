/*
 * Android Application subclass that records itself in its companion object on creation, so static
 * callers can reach it. It then runs a one-time setup of the preferences, the bookmark storage,
 * the service locator and the environment, in that order. ensureInitialized is guarded by a flag
 * that onCreate clears, so each new Application instance sets everything up again. The companion
 * also holds process-wide values behind plain setters and getters: the crash-reporting flags, the
 * cached package name, a device id kept in the preferences and a counter of activity changes.
 */
package com.talrerel.osmose.android

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import app.bootstrap.ConfiguratorBridge
import app.core.AppImplementation
import app.bootstrap.AppEnvironment
import app.cache.service.AppBootstrap
import app.core.ServiceLocator
import app.prefs.AppPreferences
import db.transaction.BookmarkRepository
import java.util.UUID

/**
 * The application: sets up the preferences, the app's store (ServiceLocator, on the Android
 * implementation ConfiguratorBridge) and the model (on the Android environment) before any screen
 * opens, and keeps the process-wide flags (crash reporting, debug build, application id).
 */
class TalrerelApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // The instance is set first, because ensureInitialized and load call requireInstance,
        // which throws while it is null.
        instance = this
        // Taken from the debuggable flag in the application info, so it holds for the whole
        // process.
        isDebugBuild = (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        // Sends RxJava errors that no subscriber receives to the reporter. Without a handler,
        // RxJava passes them to the thread's uncaught handler, which ends the process.
        io.reactivex.rxjava3.plugins.RxJavaPlugins.setErrorHandler(app.cache.service.ThrowableReporter.INSTANCE)
        // Each created application sets up its own store (a new one only starts with a new process).
        initialized = false
        ensureInitialized()
    }

    companion object {
        private var instance: TalrerelApplication? = null
        private var initialized = false
        private var crashReportingEnabled = false
        private var crashKeysSet = false
        private var applicationId: String? = null
        private var activityChanges = 0

        @JvmStatic
        var isDebugBuild = false
            private set

        @JvmStatic
        fun requireInstance(): TalrerelApplication =
            instance ?: throw IllegalStateException("The application is not created yet")

        /**
         * Sets up the preferences and the app's store once per process; screens started from a
         * link or after the process was recreated call it before they read the store.
         */
        @JvmStatic
        fun ensureInitialized() {
            if (!initialized) {
                val app = requireInstance()
                // The order matters: preferences and bookmarks come first, then the locator built
                // on the bridge, whose controller the environment's setup needs.
                AppPreferences.init(app)
                BookmarkRepository.open(app)
                val controller = ServiceLocator.init(app, ConfiguratorBridge.getInstance(app) as AppImplementation)
                AppEnvironment(app).setup(controller)
                // The flag is set only after every step returns, so a throw leaves it false and
                // the next call repeats the whole setup.
                initialized = true
            }
        }

        /**
         * This install's id, made once and kept in the preferences.
         */
        @JvmStatic
        fun getDeviceId(): String {
            val preferences = AppPreferences.preferences
            var id = preferences.getString("DEVICE_ID", null)
            // An empty stored id counts as missing and is replaced. apply writes the new id in the
            // background and returns at once.
            if (id.isNullOrEmpty()) {
                id = UUID.randomUUID().toString()
                preferences.edit().putString("DEVICE_ID", id).apply()
            }
            return id
        }

        @JvmStatic
        fun initCrashReporting(context: Context) = AppBootstrap.initCrashReporting(context)

        @JvmStatic
        fun isModeleurApp(context: Context): Boolean = AppBootstrap.isModeleurApp(context)

        /** Crash reporting state (stored preference) as last loaded. */
        @JvmStatic
        fun c(): Boolean = crashReportingEnabled

        /** Whether the crash report keys were set in this process. */
        @JvmStatic
        fun d(): Boolean = crashKeysSet

        @JvmStatic
        fun e(enabled: Boolean) {
            crashReportingEnabled = enabled
        }

        @JvmStatic
        fun f(set: Boolean) {
            crashKeysSet = set
        }

        /**
         * Reads the application id (the package name) once.
         */
        @JvmStatic
        fun load() {
            if (applicationId == null) {
                // Only the first call reads the package name; later calls keep that value.
                applicationId = requireInstance().packageName
            }
        }

        @JvmStatic
        fun loadedValue(): String? = applicationId

        /**
         * The JSON cache lives with the app's store: the store must be set up first.
         */
        @JvmStatic
        fun initializeCache() = ensureInitialized()

        @JvmStatic
        fun onAppStarted() {
            // Resets the counter to zero; onActivityStateChanged then adds one per call, so two
            // starts and one stop give 3.
            activityChanges = 0
        }

        /**
         * Counts the activity starts and stops since the app started.
         */
        @JvmStatic
        fun onActivityStateChanged() {
            activityChanges++
        }

        /**
         * Test runs set no flags in this app: there is nothing to consume.
         */
        @JvmStatic
        fun consumeTestModeFlags() {
        }
    }
}
