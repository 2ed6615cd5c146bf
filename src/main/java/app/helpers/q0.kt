/*
 * C unwraps an error by walking its cause chain through the wrapper types. It returns the first
 * throwable that has no cause or is not a wrapper.
 */
package app.helpers

import io.reactivex.rxjava3.exceptions.CompositeException
import io.reactivex.rxjava3.exceptions.OnErrorNotImplementedException
import io.reactivex.rxjava3.exceptions.UndeliverableException
import java.util.concurrent.ExecutionException

/**
 * Helpers of the download under their short name: the problem behind the wrappers that RxJava
 * and the executors put around an error.
 */
@Suppress("ClassName")
object q0 {
    @JvmStatic
    fun C(error: Throwable): Throwable {
        var problem = error
        while (true) {
            val cause = problem.cause ?: return problem
            problem = when (problem) {
                is CompositeException -> problem.exceptions.first()
                is UndeliverableException, is OnErrorNotImplementedException, is ExecutionException -> cause
                // A plain RuntimeException only carries a checked exception (Exceptions.propagate).
                else -> if (problem.javaClass == RuntimeException::class.java) cause else return problem
            }
        }
    }
}
