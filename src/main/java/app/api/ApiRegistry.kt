/*
 * Keeps, per endpoint, the calls and API types chosen for the app's api mode, the ordered list of
 * endpoints a sync needs, and a per-table flag map, and reset rebuilds all three. buildRequest
 * chains a cache table's optional fetch, the task's execution and table refresh signals into one
 * Completable, and writes the collected results through HolderListTransformer. The companion holds
 * the shared instance and the endpoint-to-table map that every request looks up.
 */
package app.api

import app.android.util.Pair2
import app.api3.ApiEndpointType
import app.api3.CacheStateDao
import app.api3.HolderListTransformer
import app.core.ServiceLocator
import app.db.TableRefreshSource
import app.db.ValueMap
import db.transaction.BookmarkStore
import db.transaction.ProgressTrackerFactory
import com.talrerel.osmose.core.model.application.Model
import com.talrerel.osmose.core.model.enums.api.APIEndpoint
import com.talrerel.osmose.core.model.enums.api.ApiCallMode
import com.talrerel.osmose.core.model.enums.api.ApiMode
import com.talrerel.osmose.core.model.enums.api.ApiType
import com.talrerel.osmose.core.model.objects.runtime.api.ApiCall
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.internal.util.ArrayListSupplier
import io.reactivex.rxjava3.schedulers.Schedulers

class ApiRegistry {

  /**
   * After reset, holds one ApiEndpointCalls for every APIEndpoint value, in enum order.
   */
  val endpointCalls = LinkedHashMap<APIEndpoint, ApiEndpointCalls>()

  private var apiMode = ApiMode.TALREREL

  val requiredEndpoints = ArrayList<APIEndpoint>()

  /**
   * Per cache table, the connector's hasTalrerelDiff result; the whole map is passed to each
   * table's fetch and fetchAll.
   */
  private val endpointCaches = LinkedHashMap<ApiEndpointType, Boolean>()

  /**
   * Collects every item of source into one list, applies ServerJsonsHandler to it and completes
   * once that map has run, discarding its result; an error in source or in the handler fails the
   * Completable.
   */
  fun createJsonSource(source: Flowable<*>): Completable {
    val wrapped = source.toList()
    val rules = ServerJsonsHandler(this)
    val stage = wrapped.map(rules)
    return Completable.fromSingle(stage)
  }

  /**
   * Clears all three collections first, so a second call rebuilds from the current api mode and
   * cached-json setting instead of adding to old entries; an unsupported mode throws partway
   * through, leaving them partly filled.
   */
  fun reset() {
    endpointCalls.clear()
    requiredEndpoints.clear()
    endpointCaches.clear()
    apiMode = ServiceLocator.getAppImplementation().apiMode()
    val allowJsons = Model.controller().isCachedJsonEnabled
    for (endpoint in APIEndpoint.values()) {
      val connector = ApiEndpointCalls(endpoint, allowJsons)
      val next = apiMode
      val methods = connector.apiTypes
      // TALREREL gives every endpoint the TALREREL type; HOME_BY_ME gives only CATEGORIES and
      // FURNITURES their own types and calls, and the rest TALREREL.
      when (next) {
        ApiMode.TALREREL -> methods.add(ApiType.TALREREL)
        ApiMode.HOME_BY_ME -> {
          val get = ApiCallMode.GET
          val fake = ApiCallMode.FAKE
          when (endpoint) {
            APIEndpoint.CATEGORIES -> {
              methods.add(ApiType.HBM_CATEGORIES)
              // Any existing HBM_CATEGORIES call is dropped before the fixed categories and
              // translations calls are added.
              connector.callsByType.remove(ApiType.HBM_CATEGORIES)
              val call =
                ApiCall(ApiType.HBM_CATEGORIES, get, "https://byme.s3-eu-west-1.amazonaws.com/data/appConfig/40/prod/furniture.json", null, null, null, null)
              connector.addCall(call, true)
              methods.add(ApiType.HBM_CATEGORIES_TRANSLATIONS)
              connector.addCall(
                ApiCall(ApiType.HBM_CATEGORIES_TRANSLATIONS, get, "https://platform.by.me/assets/locales/fr/translation.json", null, null, null, null),
                true
              )
            }
            APIEndpoint.FURNITURES -> {
              methods.add(ApiType.HBM_FURNITURES)
              methods.add(ApiType.HBM_FURNITURES_END)
              // HBM_FURNITURES_END gets a FAKE call with no url, while HBM_FURNITURES gets no call
              // here.
              val meter = ApiCall(ApiType.HBM_FURNITURES_END, fake, null, null, null, null, null)
              connector.addCall(meter, true)
            }
            else -> methods.add(ApiType.TALREREL)
          }
        }
        else -> throw IllegalArgumentException("Unsupported api mode : " + apiMode)
      }
      endpointCalls[endpoint] = connector
    }
    // Order matters: buildRequest treats the last entry as the end of a bulk sync. The common
    // seven come first, with JSONS included only when cached jsons are enabled.
    requiredEndpoints.add(APIEndpoint.USER_INFOS)
    if (allowJsons) {
      requiredEndpoints.add(APIEndpoint.JSONS)
    }
    requiredEndpoints.add(APIEndpoint.VERSION)
    requiredEndpoints.add(APIEndpoint.LANGS)
    requiredEndpoints.add(APIEndpoint.CATALOG_LANG_LINKS)
    requiredEndpoints.add(APIEndpoint.CATALOGS)
    requiredEndpoints.add(APIEndpoint.CATALOG_CONFIGURATIONS)
    when (apiMode) {
      ApiMode.TALREREL -> for (endpoint in APIEndpoint.values()) {
        // Adds every other endpoint flagged isRequired, in enum order, skipping any already
        // listed.
        if (endpoint.isRequired && !requiredEndpoints.contains(endpoint)) {
          requiredEndpoints.add(endpoint)
        }
      }
      ApiMode.HOME_BY_ME -> {
        requiredEndpoints.add(APIEndpoint.CATEGORIES)
        requiredEndpoints.add(APIEndpoint.FURNITURES)
        requiredEndpoints.add(APIEndpoint.DOCUMENTS)
        requiredEndpoints.add(APIEndpoint.COMPANIES)
      }
      else -> throw IllegalArgumentException("Unsupported api mode : " + apiMode)
    }
    // Runs after endpointCalls is filled, because connectorFor reads the connectors through the
    // shared instance; endpoints without a table type get no flag.
    for (endpoint in APIEndpoint.values()) {
      val type = endpointTypes[endpoint]
      if (type != null) {
        val calls = ApiFacade.connectorFor(endpoint)
        endpointCaches[type] = calls.hasTalrerelDiff()
      }
    }
  }

  fun buildRequest(
    endpoint: APIEndpoint,
    task: ApiCall,
    data: Flowable<*>,
    timestamp: Flowable<*>,
    allowNetwork: Boolean,
    persist: Boolean,
    bulk: Boolean
  ): Completable {
    val manager = BookmarkStore.database()
    // Throws if the endpoint has no ApiEndpointType, so only endpoints present in endpointTypes
    // can be requested.
    val driver = manager.getCache(endpointTypes[endpoint]!!)
    val trader = ProgressTrackerFactory.database()
    val next = apiMode
    // Only persisted requests first run the table's fetch with the current mode and cache flags;
    // otherwise execution starts at once.
    val pauses: Completable = if (persist) driver.fetch(next, allowNetwork, endpointCaches) else Completable.complete()
    val method = driver.execute(task, data)
    val chained = pauses.andThen(method)
    val updates = timestamp.compose(TableRefreshSource(driver.tableName()))
    val current = Flowable.concatArray<Any>(chained, updates)
    val strategy = ArrayListSupplier.asSupplier<Any>()
    // Everything emitted is gathered into one list, which is then handed on the io scheduler to
    // HolderListTransformer along with the progress tracker and the table.
    val chunk = current.toList(strategy).observeOn(Schedulers.io()).flatMapCompletable(HolderListTransformer(trader, driver))
    // Bulk requests also run fetchAll after the batch is written. Example: in HOME_BY_ME mode
    // COMPANIES is the last required endpoint, so only its bulk request appends the cache state
    // update below.
    val fetch = if (bulk) chunk.andThen(driver.fetchAll(next, endpointCaches)) else chunk
    // The last required endpoint finishes the whole bulk sync
    if (bulk && ApiFacade.endpoints().indexOf(endpoint) == ApiFacade.endpoints().size - 1) {
      // Mask 28 leaves every other column unchanged: only the api download is marked finished
      return fetch.andThen(Completable.fromAction {
        CacheStateDao.updateCacheState(CacheStateDao.INSTANCE, trader.database, true, null, null, null, 28, null)
      })
    }
    return fetch
  }

  /**
   * Groups json file descriptors by endpoint into manifests, creating each endpoint's list on
   * first use. Descriptors naming an unknown endpoint are skipped, a missing endpoint key throws,
   * and a missing file_url throws IllegalArgumentException.
   */
  fun collectJsonFiles(
    descriptors: List<ValueMap>,
    manifests: MutableMap<APIEndpoint, MutableList<Pair2<String, Long>>>
  ) {
    for (descriptor in descriptors) {
      val key: String = descriptor.getString("endpoint")!!
      val endpoint: APIEndpoint? = APIEndpoint.from(key)
      if (endpoint != null) {
        var plan = manifests[endpoint]
        if (plan == null) {
          plan = ArrayList()
          manifests[endpoint] = plan
        }
        val file = descriptor.getString("file_url")
          ?: throw IllegalArgumentException("Cannot find file_url in json api")
        // Sizes are floored at 10240: a reported 500 becomes 10240, while 20000 stays 20000.
        val size: Long = maxOf(descriptor.getLong("file_size"), 10240L)
        plan.add(Pair2(file, size))
      }
    }
  }

  companion object {

    /**
     * Created and reset lazily by ApiFacade, through which all lookups go.
     */
    internal var instance: ApiRegistry? = null

    val endpointTypes = LinkedHashMap<APIEndpoint, ApiEndpointType>()

    /**
     * Built once from every ApiEndpointType; if two types share an endpoint, the later one wins.
     */
    init {
      for (type in ApiEndpointType.values()) {
        endpointTypes[type.endpoint] = type
      }
    }
  }
}
