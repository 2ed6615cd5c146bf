/*
 * Holds the retry settings and the running retry count for one stream, and turns its Flowable of
 * errors into retry signals. apply flatMaps every error through a new RetryNotificationFunction,
 * which reads and updates this instance through the static accessors.
 */
package app.configurator;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.functions.Function;

public final class RetryObservable implements Function {

    public static final ErrorNotificationFactory decider = ErrorNotificationFactory.INSTANCE;

    public final String logValue;
    public final boolean silent;
    public final int maxRetries;
    /**
     * Mutable and never reset here, so the count carries across every error this instance handles.
     */
    public int retryCount;
    public final int delayMillis;

    /**
     * Fixed defaults: not silent, at most 3 retries and 10 s between them. Only logValue varies,
     * and it appears only in log lines.
     */
    public RetryObservable(String logValue) {
        super();
        this.logValue = logValue;
        silent = false;
        maxRetries = 3;
        delayMillis = 10000;
        retryCount = 0;
    }

    public static final String getLogValue(RetryObservable retryObservable) {
        return retryObservable.logValue;
    }

    public static final int getMaxRetries(RetryObservable retryObservable) {
        return retryObservable.maxRetries;
    }

    public static final int getRetryCount(RetryObservable retryObservable) {
        return retryObservable.retryCount;
    }

    public static final int getDelayMillis(RetryObservable retryObservable) {
        return retryObservable.delayMillis;
    }

    public static final boolean isSilent(RetryObservable retryObservable) {
        return retryObservable.silent;
    }

    public static final void setRetryCount(RetryObservable retryObservable, int retryCount) {
        retryObservable.retryCount = retryCount;
    }

    @Override
    public Object apply(Object flowable) {
        final Flowable throwableFlowable = (Flowable) flowable;
        // With delayErrors false, an error Flowable returned for one item ends the whole handler
        // at once.
        return throwableFlowable.flatMap(
                new RetryNotificationFunction(this), false,
                Flowable.bufferSize(),
                Flowable.bufferSize());
    }
}
