/*
 * Suspends for the timeout, then cancels the call's Job with a CancellationException. Its cause is
 * an HttpRequestTimeoutException carrying the URL and the configured request timeout, which is
 * null without the timeout capability.
 */
package io.ktor.client.engine.cio

import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.plugins.HttpTimeoutCapability as HttpTimeout
import io.ktor.client.request.HttpRequestData
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.job
import kotlin.coroutines.CoroutineContext

internal suspend fun requestTimeout(
    timeoutMillis: Long,
    callContext: CoroutineContext,
    requestData: HttpRequestData
) {
    // If this coroutine is cancelled first, delay throws and the call is left alone.
    delay(timeoutMillis)

    val job = callContext.job
    val timeoutCause = HttpRequestTimeoutException(
        requestData.url.toString(),
        requestData.getCapabilityOrNull(HttpTimeout)?.requestTimeoutMillis
    )

    job.cancel(
        CancellationException("Request is timed out", timeoutCause)
    )
}
