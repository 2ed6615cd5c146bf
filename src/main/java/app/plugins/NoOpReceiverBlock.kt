/*
 * Shared request builder block that leaves the HttpRequestBuilder unchanged.
 */
package app.plugins

import io.ktor.client.request.HttpRequestBuilder as RequestOptions

object NoOpReceiverBlock : (RequestOptions) -> Unit {
    override fun invoke(p1: RequestOptions) {}
}
