/*
 * Stops caching for the splash: shuts the cache manager down, stops CacheService, then marks the
 * app opening manager ready and asks it to open.
 */
package splashscreen

import android.content.Intent
import com.talrerel.osmose.android.activities.splashscreen.SplashScreenActivity
import com.talrerel.osmose.android.services.CacheService

class ShutdownCacheAction(
    private val activity: SplashScreenActivity,
) : () -> Unit {

    override fun invoke() {
        val cacheManager = activity.cacheManager()
        val applicationContext = activity.applicationContext.applicationContext
        cacheManager.shutdown(applicationContext)
        applicationContext.stopService(
            Intent(
                applicationContext,
                CacheService::class.java
            )
        )
        // launchReady is set before openWhenReady is called, and only after both shutdown steps.
        activity.appOpeningManager().run {
            launchReady = true
            openWhenReady()
        }
    }
}
