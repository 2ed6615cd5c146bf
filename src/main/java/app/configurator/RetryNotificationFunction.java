/*
 * Handles each error that reaches RetryObservable's handler. It raises the shared retry count,
 * asks decider for a policy, and returns a Flowable that is one of three kinds: a one-shot timer
 * after the configured delay, an empty Flowable that completes at once, or an error Flowable
 * carrying the decided throwable. The retry branches print a log line and the cause's stack trace
 * to System.err.
 */
package app.configurator;

import java.util.concurrent.TimeUnit;

import app.android.util.Pair2;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.internal.operators.flowable.FlowableEmpty;
import io.reactivex.rxjava3.internal.operators.flowable.FlowableTimer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class RetryNotificationFunction implements Function {

    /** @see RetryObservable */
    public final RetryObservable retryObservable;

    public RetryNotificationFunction(final RetryObservable retryObservable) {
        this.retryObservable = retryObservable;
    }

    @Override
    public Object apply(final Object notification) {
        final Throwable errorNotification = (Throwable) notification;
        // The count is raised before the decider is asked, so the first error is decided with
        // count 1. The count lives on the RetryObservable and is shared by every error it handles.
        RetryObservable.setRetryCount(
                retryObservable, RetryObservable.getRetryCount(retryObservable) + 1);

        final Pair2<ErrorPolicy, Throwable> results =
                RetryObservable.decider.toErrorNotification(
                        errorNotification,
                        RetryObservable.isSilent(retryObservable),
                        RetryObservable.getRetryCount(retryObservable));

        final Flowable retryHandler;
        // a missing policy is handled like a retry
        switch (results.first == null ? ErrorPolicy.RETRY : results.first) {
            // ERROR fails at once, whatever the retry count.
            case ERROR:
                retryHandler = Flowable.error(results.second);
                break;

            // SILENCE returns a Flowable that completes without emitting, so no timer fires.
            case SILENCE:
                retryHandler = FlowableEmpty.INSTANCE;
                break;

            // Every policy without its own case lands here, including a null policy mapped to
            // RETRY.
            default:
                // With maxRetries 3 and counting from 1, errors 1 and 2 get a timer and error 3
                // fails, which is two retries in total.
                if (RetryObservable.getRetryCount(retryObservable)
                        < RetryObservable.getMaxRetries(retryObservable)) {
                    System.err.println(
                            "RetryObservable : Retry "
                                    + RetryObservable.getRetryCount(retryObservable)
                                    + " in "
                                    + RetryObservable.getDelayMillis(retryObservable)
                                    + "ms ("
                                    + RetryObservable.getLogValue(retryObservable)
                                    + ")");
                    System.err.println("RetryObservable : Will print stacktrace of retry cause :");
                    results.second.printStackTrace();
                    // Math.max turns a negative delay into zero. The timer emits once on the io
                    // scheduler after delayMillis, which is 10000 by default.
                    retryHandler =
                            new FlowableTimer(
                                    Math.max(0L, RetryObservable.getDelayMillis(retryObservable)),
                                    TimeUnit.MILLISECONDS,
                                    Schedulers.io());
                } else {
                    // Retries are used up, so the stream fails with the decided throwable.
                    retryHandler = Flowable.error(results.second);
                }
                break;

            // Handled the same way as the default branch, with the same limit, logging and timer.
            case LOG_AND_CONTINUE:
                if (RetryObservable.getRetryCount(retryObservable)
                        < RetryObservable.getMaxRetries(retryObservable)) {
                    System.err.println(
                            "RetryObservable : Retry "
                                    + RetryObservable.getRetryCount(retryObservable)
                                    + " in "
                                    + RetryObservable.getDelayMillis(retryObservable)
                                    + "ms ("
                                    + RetryObservable.getLogValue(retryObservable)
                                    + ")");
                    System.err.println("RetryObservable : Will print stacktrace of retry cause :");
                    results.second.printStackTrace();
                    retryHandler =
                            new FlowableTimer(
                                    Math.max(0L, RetryObservable.getDelayMillis(retryObservable)),
                                    TimeUnit.MILLISECONDS,
                                    Schedulers.io());
                } else {
                    retryHandler = Flowable.error(results.second);
                }
                break;
        }
        return retryHandler;
    }
}
