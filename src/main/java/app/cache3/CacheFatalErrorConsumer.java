/*
 * Turns a Throwable from an RxJava stream into an error notification built with the flag true, and
 * passes its throwable to the cache service unless the policy is SILENCE.
 */
package app.cache3;

import app.configurator.ErrorNotificationFactory;
import app.configurator.ErrorPolicy;
import app.configurator.RetryObservable;

import app.android.util.Pair2;

import com.talrerel.osmose.android.services.CacheService;

import io.reactivex.rxjava3.functions.Consumer;

import checks.Checks;

public final class CacheFatalErrorConsumer implements Consumer {
    public final CacheService service;

    public CacheFatalErrorConsumer(CacheService cacheService) {
        this.service = cacheService;
    }

    @Override
    public void accept(Object obj) {
        Throwable throwable = (Throwable) obj;
        Checks.checkParameter(throwable, "error");
        RetryObservable.decider.getClass();
        // Differs from CacheErrorHandler only in this true argument; the pair holds the
        // ErrorPolicy first and the throwable second.
        Pair2 errorNotification = ErrorNotificationFactory.toErrorNotification(throwable, true, -1);
        if (errorNotification.first != ErrorPolicy.SILENCE) {
            Object second = errorNotification.second;
            Checks.checkValue(second, "second");
            CacheService.onError(this.service, (Throwable) second);
        }
    }
}
