package app.api

import com.talrerel.osmose.core.model.enums.api.APIEndpoint
import com.talrerel.osmose.core.model.objects.runtime.api.ApiCall
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.coroutineScope

object ApiFacade {

  fun endpoints(): List<APIEndpoint> {
    // Creates and resets nothing; an instance built here has an empty list until reset runs.
    return instance().requiredEndpoints
  }

  fun connectorFor(endpoint: APIEndpoint): ApiEndpointCalls {
    val record: ApiRegistry = instance()
    // Throws if the endpoint has no entry, for example before reset has filled the map.
    return record.endpointCalls[endpoint]!!
  }

  /** The cache table type of each endpoint. */
  fun endpointTables(): Map<APIEndpoint, app.api3.ApiEndpointType> = ApiRegistry.endpointTypes

  /** Runs the post process of a finished download and returns the progress it reports. */
  suspend fun postProcess(): Int = coroutineScope { postProcessDownloads() }

  private fun instance(): ApiRegistry {
    // Lazy creation without locking; two threads calling this at once could each build a registry.
    if (ApiRegistry.instance == null) {
      ApiRegistry.instance = ApiRegistry()
      // Built from the app's api mode once shared (reset reads the connectors through here).
      ApiRegistry.instance!!.reset()
    }
    return ApiRegistry.instance!!
  }

  fun request(
    endpoint: APIEndpoint,
    task: ApiCall,
    data: Flowable<*>,
    timestamp: Flowable<*>,
    allowNetwork: Boolean,
    persist: Boolean,
    bulk: Boolean
  ): Single<*> {
    // JSONS reads from the given data source; every other endpoint gets a full cache-backed
    // request.
    val steps = if (endpoint == APIEndpoint.JSONS) {
      instance().createJsonSource(data)
    } else {
      instance().buildRequest(endpoint, task, data, timestamp, allowNetwork, persist, bulk)
    }
    val onNext = ApiCallTask(endpoint, task)
    return steps.toSingle(onNext)
  }
}
