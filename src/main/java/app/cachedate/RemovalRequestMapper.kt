/*
 * Maps its untyped input into the removal query for the download's endpoint: every call builds a
 * new connector and fetcher carrying the given removal call, and the fetcher's publisher is cast
 * unchecked to Publisher<Any>.
 */
package app.cachedate

import app.api.ApiDownloadInfo
import app.api.ApiFacade
import app.spi.ObjectsToRemoveFetcher
import com.talrerel.osmose.core.model.objects.runtime.api.ApiCall
import io.reactivex.rxjava3.functions.Function
import org.reactivestreams.Publisher

/**
 * Asks the server which of the stored ids (the pair's first) were removed since the last update
 * date (its second), see ObjectsToRemoveFetcher.
 */
class RemovalRequestMapper(
    private val apiInfo: ApiDownloadInfo,
    private val removeCall: ApiCall,
) : Function<Any, Publisher<Any>> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(idsAndDate: Any): Publisher<Any> =
        ObjectsToRemoveFetcher(ApiFacade.connectorFor(apiInfo.endpoint), removeCall).apply(idsAndDate) as Publisher<Any>
}
