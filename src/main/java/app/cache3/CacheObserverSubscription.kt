/*
 * When invoked, subscribes to the Single held as the second element of the given pair on the
 * computation scheduler. It wires subscribe, success and error consumers that each receive the
 * CacheService, and returns the resulting subscription.
 */
package app.cache3

import app.android.util.Pair
import app.cache3.CacheErrorHandler as RequestErrorConsumer
import com.talrerel.osmose.android.services.CacheService
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

class CacheObserverSubscription(
    private val nestedRequestObservable: Pair<*, *>,
    private val cacheService: CacheService,
) : () -> Any {
    override fun invoke(): Any {
        return (nestedRequestObservable.second as Single<*>)
            .subscribeOn(Schedulers.computation())
            .doOnSubscribe(RequestSubscribeConsumer(cacheService))
            .subscribe(RequestSuccessConsumer(cacheService), RequestErrorConsumer(cacheService))
    }
}
