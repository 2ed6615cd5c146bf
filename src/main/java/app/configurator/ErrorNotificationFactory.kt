/*
 * Turns any failure into a pair of an ErrorPolicy and the throwable to report. Execution wrappers
 * are removed and HTTP errors become coded exceptions first. Interrupt and rejected-execution
 * errors are silenced, and some exception types end as ERROR. The rest get a policy from
 * continueOnError, the retry count and, for some errors, whether the network is reachable.
 */
package app.configurator

import app.core.AppController
import app.files.ControllerBase
import app.exception.AppException
import app.exception.CheckFailedException
import app.exception.ErrorCodeException
import app.exception.InvalidStateException
import app.exception.StorageSpaceChecker
import app.exception.UnsupportedOperationFailure
import app.exception.WrappedException
import app.errors.RetryErrorHolder
import app.network.NetworkUtils
import app.helpers.unwrapExecutionError
import app.android.util.Pair2 as ResultPair
import com.talrerel.osmose.core.model.configuration.ModelConfiguration
import java.io.InterruptedIOException
import java.util.concurrent.RejectedExecutionException
import retrofit2.HttpException

object ErrorNotificationFactory {
    @JvmStatic
    fun toErrorNotification(
        errorNotificationParam: Throwable,
        continueOnError: Boolean,
        retryCount: Int,
    ): ResultPair<ErrorPolicy, Throwable> {
        // A negative count or the third attempt means no further retry.
        val skipRetry = retryCount < 0 || retryCount == 3
        var e = unwrapExecutionError(errorNotificationParam)
        // These early checks compare exact classes with ===, so subclasses skip them and fall
        // through to the is-checks further down.
        if (e.javaClass === InterruptedIOException::class.java || e.javaClass === InterruptedException::class.java || e.javaClass === RejectedExecutionException::class.java
        ) {
            val silencePolicy = ErrorPolicy.SILENCE
            System.err.println("Silenced error will print stacktrace")
            e.printStackTrace()
            return ResultPair(silencePolicy, e)
        }
        // Wrapping the Retrofit exception with its status code lets the code switch and later
        // checks treat HTTP failures by status.
        if (e is HttpException) {
            e = ErrorCodeException(e, e.code())
        }
        e =
            when ((if (e is ErrorCodeException) e.code else 0)) {
                403 -> UnsupportedOperationFailure(e)
                // A 500 becomes RetryErrorHolder only when not continuing. Every later path then
                // returns ERROR for it.
                500 ->
                    if (!continueOnError) {
                        RetryErrorHolder(e)
                    } else {
                        e
                    }
                else -> e
            }
        // Example: a 403 with continueOnError false becomes UnsupportedOperationFailure and
        // returns ERROR here. With continueOnError true it passes on and ends as LOG_AND_CONTINUE
        // or its debug variant.
        if (!continueOnError && e.javaClass === InvalidStateException::class.java) {
            return ResultPair(ErrorPolicy.ERROR, e)
        }
        if (!continueOnError && e.javaClass === UnsupportedOperationFailure::class.java) {
            return ResultPair(ErrorPolicy.ERROR, e)
        }
        if (e.javaClass === AppException::class.java) {
            return ResultPair(ErrorPolicy.ERROR, e)
        }
        if (StorageSpaceChecker.matches(e)) {
            return ResultPair(ErrorPolicy.ERROR, e)
        }
        if (e.javaClass === CheckFailedException::class.java) {
            return ResultPair(ErrorPolicy.ERROR, e)
        }
        val errorPolicy: ErrorPolicy
        var errorPolicy2: ErrorPolicy
        // errorPolicy is the result for the known types listed below. errorPolicy2 is the starting
        // policy for the rest: RETRY in continue mode unless skipRetry is set.
        if (continueOnError) {
            errorPolicy =
                if (ModelConfiguration.isDebugDownloadEnabled) {
                    ErrorPolicy.DEBUG_LOG_AND_CONTINUE
                } else {
                    ErrorPolicy.LOG_AND_CONTINUE
                }
            errorPolicy2 =
                if (skipRetry) {
                    if (ModelConfiguration.isDebugDownloadEnabled) {
                        ErrorPolicy.DEBUG_LOG_AND_CONTINUE
                    } else {
                        ErrorPolicy.LOG_AND_CONTINUE
                    }
                } else {
                    ErrorPolicy.RETRY
                }
        } else {
            errorPolicy2 = ErrorPolicy.ERROR
            errorPolicy = errorPolicy2
        }
        // Example: an HTTP 404 with continueOnError true and retryCount 0 becomes
        // ErrorCodeException(404) and starts as RETRY. It matches here and ends as
        // LOG_AND_CONTINUE, or DEBUG_LOG_AND_CONTINUE with debug download on.
        if ((e is AppException) ||
            (e is CheckFailedException) ||
            (e is UnsupportedOperationFailure) ||
            (e is ErrorCodeException && e.code == 404) ||
            (e is WrappedException) ||
            e is InvalidStateException
        ) {
        } else {
            if (e !is RetryErrorHolder) {
                if (e !is ErrorCodeException) {
                    // An error without a status code is retried when the network is up and ends as
                    // ERROR when it is down, whatever continueOnError says.
                    if (!NetworkUtils.isNetworkAvailable((AppController.getAppImplementation() as ControllerBase).context)) {
                        errorPolicy2 = ErrorPolicy.ERROR
                    } else {
                        errorPolicy2 = ErrorPolicy.RETRY
                    }
                } else if (e.code == 404) {
                    errorPolicy2 = errorPolicy
                } else if (e.code == 500) {
                    // A 500 only reaches this branch in continue mode, because a non-continuing
                    // 500 was replaced above. The earlier policy is kept.
                    e.printStackTrace()
                } else if (!NetworkUtils.isNetworkAvailable((AppController.getAppImplementation() as ControllerBase).context)) {
                    errorPolicy2 = ErrorPolicy.ERROR
                } else {
                    errorPolicy2 = ErrorPolicy.RETRY
                }
            }
            return ResultPair(errorPolicy2, e)
        }
        errorPolicy2 = errorPolicy
        return ResultPair(errorPolicy2, e)
    }
}
