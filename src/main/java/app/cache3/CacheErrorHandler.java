/*
 * Turns a Throwable from an RxJava stream into an error notification and hands its throwable to
 * the cache service unless the notification's policy is SILENCE.
 */
package app.cache3;

import app.android.util.Pair2;
import app.configurator.ErrorNotificationFactory;
import app.configurator.ErrorPolicy;
import app.configurator.RetryObservable;

import com.talrerel.osmose.android.services.CacheService;

import io.reactivex.rxjava3.functions.Consumer;

import checks.Checks;

public final class CacheErrorHandler implements Consumer {
    public final CacheService service;

    public CacheErrorHandler(CacheService cacheService) {
        this.service = cacheService;
    }

    @Override
    public void accept(Object obj) {
        Throwable throwable = (Throwable) obj;
        Checks.checkParameter(throwable, "error");
        RetryObservable.decider.getClass();
        // Same as CacheFatalErrorConsumer except that false is passed here; the pair's first value
        // is the ErrorPolicy and its second the throwable to report.
        Pair2 errorNotification = ErrorNotificationFactory.toErrorNotification(throwable, false, -1);
        // With SILENCE nothing reaches the service; any other policy forwards the second value,
        // which must be non-null.
        if (errorNotification.first != ErrorPolicy.SILENCE) {
            Object second = errorNotification.second;
            Checks.checkValue(second, "second");
            CacheService.onError(this.service, (Throwable) second);
        }
    }
}
