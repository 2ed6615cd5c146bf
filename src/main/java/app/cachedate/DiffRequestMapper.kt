/*
 * Turns a last update date into the server's diff request for the download's endpoint; each call
 * builds a fresh connector and fetcher, and its publisher is cast unchecked to Publisher<Any>.
 */
package app.cachedate

import app.api.ApiDownloadInfo
import app.api.ApiFacade
import app.spi.DiffObjectsFetcher
import io.reactivex.rxjava3.functions.Function
import org.reactivestreams.Publisher

/** The server diff of the download's endpoint since the last update date (see DiffObjectsFetcher). */
class DiffRequestMapper(private val apiInfo: ApiDownloadInfo) : Function<Long, Publisher<Any>> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(lastUpdateDate: Long): Publisher<Any> =
        DiffObjectsFetcher(ApiFacade.connectorFor(apiInfo.endpoint)).apply(lastUpdateDate) as Publisher<Any>
}
