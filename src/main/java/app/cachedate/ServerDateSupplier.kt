package app.cachedate

import app.api.ApiFacade
import app.spi.ServiceSupport
import com.talrerel.osmose.android.services.CacheService
import com.talrerel.osmose.core.model.enums.api.APIEndpoint
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Supplier

/** Asks the server for its current time (the TIME endpoint's first call). */
class ServerDateSupplier(private val context: CacheService) : Supplier<Observable<Any>> {
    override fun get(): Observable<Any> {
        val calls = ServiceSupport.dataFlowables(context, ApiFacade.connectorFor(APIEndpoint.TIME), false)
        @Suppress("UNCHECKED_CAST")
        return (calls[0].second as io.reactivex.rxjava3.core.Flowable<Any>).toObservable()
    }
}
