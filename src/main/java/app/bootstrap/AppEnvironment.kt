/*
 * Prepares the Android side of the environment and hands out its parts. initialize() sets up the
 * deep-link session once, then installs one PayloadHolder as both ApiServices.directClient and
 * sharedRef. The create methods return analytics storage, the bridge's settings, a disk cache and
 * the Android text provider, all built from the application context.
 */
package app.bootstrap

import android.content.Context
import analytics.AnalyticsLogger
import app.android.cache.PayloadHolder
import app.files.AnalyticsProvider
import app.files.AppModelImpl
import app.files.Cache
import app.files.Environment
import app.files.Settings
import app.spi.ApiServices
import app.helpers.sharedRef
import io.branch.referral.h_2
import kotlin.jvm.internal.*
import app.merged.TextHelpers

/**
 * Android implementation
 */
class AppEnvironment(context: Context) : Environment(context) {
    val appContext: Context = context.applicationContext

    override fun initialize() {
        // The class lock makes the null check and the setup one step, so concurrent calls create
        // the session only once while h_2.x stays set.
        synchronized(h_2::class.java) {
            if (h_2.x == null) {
                TextHelpers.deepLinkSettings = TextHelpers.deepLinkSettingsFor(appContext)
                h_2.x = h_2.p(appContext, TextHelpers.deepLinkKey(appContext))
                com.bumptech.glide.DataHelpers.joinDeepLinkSession(
                    h_2.x,
                    appContext,
                )
            }
        }

        ApiServices.directClient = PayloadHolder(appContext, 4)
        // The same holder is the shared session, so the logout's cleared credentials reach it.
        sharedRef = ApiServices.directClient
    }

    override fun createStorage(): AnalyticsProvider =
        (AnalyticsLogger.instance.getInstance(appContext) as AnalyticsProvider)
            .also { AnalyticsLogger.instance.setAnalyticsEnabled(appContext) }

    override fun createSettings(): Settings = ConfiguratorBridge.settingsFor(appContext)
    override fun createFileSystem(): Cache = AppDiskCache(appContext)
    override fun createTextProvider(): AppModelImpl = AndroidTextProvider(appContext)
}
