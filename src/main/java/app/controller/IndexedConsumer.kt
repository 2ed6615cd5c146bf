/*
 * An RxJava error consumer whose action is picked by the kind fixed at construction.
 */
package app.controller

import com.talrerel.osmose.android.services.CacheService
import io.reactivex.rxjava3.functions.Consumer

/**
 * The cache service's error consumers, one kind per caller; kind 4 (CacheSyncAction): the logout
 * failed, the service leaves the logout state and reports the error as fatal.
 */
class IndexedConsumer(private val cacheService: CacheService, private val kind: Int) : Consumer<Throwable> {

    override fun accept(error: Throwable) {
        when (kind) {
            4 -> {
                // Cleared before notifyError runs, so the service has already left the logout
                // state when the error is reported.
                cacheService.isLoggingOut = false
                cacheService.notifyError(true, error)
            }
        }
    }
}
