package cache

import android.util.Log
import com.talrerel.osmose.android.services.CacheService
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The logout asked of the service: the whole content is cleared (and, online, the connected user
 * reset) off the main thread, then the app is told that the cache is cleared. The sequence number
 * tells this request from a later one: only the last one ends the logout.
 */
class CacheCoroutine(
    private val service: CacheService,
    private val isOnline: Boolean,
    private val seq: Long,
) : () -> Any {

    override fun invoke(): Any {
        latest = seq
        val run: Disposable = Completable.fromAction { service.clearDatabase(null, isOnline) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    if (latest == seq) service.isLoggingOut = false
                    try {
                        service.remoteService?.onCacheCleared()
                    } catch (e: android.os.RemoteException) {
                        Log.d("CacheService", "The app is gone: logout not told")
                    }
                },
                { error ->
                    if (latest == seq) service.isLoggingOut = false
                    service.notifyError(true, error)
                },
            )
        return run
    }

    companion object {
        @Volatile
        private var latest = 0L
    }
}
