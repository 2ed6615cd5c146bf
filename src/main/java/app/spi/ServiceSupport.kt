/*
 * Builds, for one endpoint, a list pairing each API call with a flow of ValueMaps fetched on the
 * io scheduler; the shared date format and JSON media type are kept alongside.
 */
package app.spi

import android.content.Context
import app.android.util.Pair2
import app.api.ApiEndpointCalls
import app.db.ValueMap
import com.talrerel.osmose.core.model.enums.api.ApiCallMode
import com.talrerel.osmose.core.model.objects.runtime.api.ApiCall
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import org.reactivestreams.Publisher
import java.text.SimpleDateFormat
import java.util.Locale

/** What the SPI requests share: the date format, the body media type and the data of an endpoint's calls. */
object ServiceSupport {
    @JvmField
    val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)

    @JvmStatic
    fun mediaType(): MediaType = "application/json; charset=utf-8".toMediaType()

    /**
     * Each call of the endpoint with the flow of the items it fetches (one ValueMap per item), on
     * the cached service when useCache is set or the endpoint reads cached JSON, and on the direct
     * (token) service otherwise.
     */
    @JvmStatic
    fun dataFlowables(context: Context, connector: ApiEndpointCalls, useCache: Boolean): List<Pair2<ApiCall, Flowable<*>>> {
        // The endpoint's own useCache forces the cached service even when the caller passes false.
        val mode = if (useCache || connector.useCache) FetchMode.CACHED else FetchMode.DIRECT
        val list = connector.endpoint.isList
        // Calls are gathered across apiTypes in order, giving one pair per call, and an empty list
        // when no type has calls.
        return connector.apiTypes.flatMap { connector.callsFor(it) }.map { call ->
            val headers = HashMap<String, String>()
            // A call without headers gives an empty map; a repeated name keeps the value of the
            // last such header.
            call.headers?.forEach { (name, header) -> headers[name] = header.value() }
            // The mapper follows two flags: POST with a list endpoint, POST alone, list alone, or
            // neither.
            val request: io.reactivex.rxjava3.functions.Function<Any, Any> = when {
                call.mode == ApiCallMode.POST && list -> ObjectsPostMapper(call, headers)
                call.mode == ApiCallMode.POST -> ObjectPostMapper(call, headers)
                list -> ObjectsCallMapper(call)
                else -> ObjectCallMapper(call)
            }
            // Each service emission is turned into a request; a List response yields one item per
            // non-null element and any other response counts as one item, so a list of three maps
            // gives three ValueMaps.
            val data: Flowable<*> = (ApiServices.serviceFor(mode) as Observable<Any>)
                .toFlowable(BackpressureStrategy.BUFFER)
                .flatMap { service -> request.apply(service) as Publisher<*> }
                .flatMapIterable { content -> (content as? List<*> ?: listOf(content)).filterNotNull() }
                .map { content -> ValueMap(content as Map<*, *>, true) }
                .subscribeOn(Schedulers.io())
            Pair2(call, data)
        }
    }
}
