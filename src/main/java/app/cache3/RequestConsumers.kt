/*
 * RxJava callbacks of the documents download. One only logs the subscription. The other, after
 * each round, moves to the service's main handler and either starts the next round with the
 * current download mode or runs the final check and completion.
 */
package app.cache3

import android.util.Log
import com.talrerel.osmose.android.services.CacheService
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import reactive.PreparedData

/** The documents download of the service was subscribed to. */
class RequestSubscribeConsumer(private val cacheService: CacheService) : Consumer<Disposable> {
    override fun accept(disposable: Disposable) {
        Log.d("CacheService", "Starting documents download...")
    }
}

/**
 * A round of documents was downloaded (the result is its count), on a worker thread; the service
 * goes on on the main thread. A round that downloaded some starts the next one, since each round
 * takes a limited batch; an empty round ends the sync.
 */
class RequestSuccessConsumer(private val cacheService: CacheService) : Consumer<Any> {
    override fun accept(result: Any) {
        // Posting to mainHandler moves the decision to the main thread, so the service's state is
        // read there rather than on the worker.
        cacheService.mainHandler.post { onRound(result) }
    }

    private fun onRound(result: Any) {
        val mode = cacheService.downloadMode
        // Example: 25 with a mode set starts another round; 0, or any count without a mode, ends
        // the sync.
        if ((result as Number).toInt() > 0 && mode != null) {
            cacheService.startDocumentSync(mode)
        } else {
            // The sync is done: a full download is first reported to the server, then the service finishes.
            @Suppress("UNCHECKED_CAST")
            PreparedData.of(true).flatMap(FullDownloadCheckFunction(cacheService) as Function<Boolean, Observable<Boolean>>)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CacheCompletionConsumer(cacheService), CacheErrorConsumer(cacheService))
        }
    }
}
