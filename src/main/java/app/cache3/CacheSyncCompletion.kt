/*
 * Clears the logging-out flag first and only then notifies the app, so the flag is reset even when
 * the app cannot be reached.
 */
package app.cache3

import android.os.RemoteException
import android.util.Log
import com.talrerel.osmose.android.services.CacheService
import io.reactivex.rxjava3.functions.Action

/**
 * The logout is done: the service leaves the logout state and tells the app that the cache is
 * cleared.
 */
class CacheSyncCompletion(private val cacheService: CacheService) : Action {

    override fun run() {
        cacheService.isLoggingOut = false
        try {
            // The safe call skips the notification when no remote app is set.
            cacheService.remoteService?.onCacheCleared()
        } catch (e: RemoteException) {
            Log.d("CacheService", "The app is gone: logout not told")
        }
    }
}
