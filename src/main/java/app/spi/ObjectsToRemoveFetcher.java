/*
 * Given a pair of object ids and a last update time, asks the server which of those objects to
 * remove for one endpoint. The request goes through the DIRECT service via ObjectsToRemoveRequest.
 * Each whole response is wrapped in a ValueMap rather than split into items.
 */
package app.spi;

import com.talrerel.osmose.core.model.objects.runtime.api.ApiCall;

import java.util.List;

import app.android.cache.PayloadHolder;
import app.android.util.Pair2;
import app.api.ApiEndpointCalls;
import android.util.Log;
import io.reactivex.rxjava3.functions.Function;
import checks.Checks;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import schedulers.ItemExtractor;

public final class ObjectsToRemoveFetcher implements Function {

  public final ApiEndpointCalls apiInfo;
  public final ApiCall apiCall;

  public ObjectsToRemoveFetcher(ApiEndpointCalls apiInfo, ApiCall apiCall) {
    super();
    this.apiInfo = apiInfo;
    this.apiCall = apiCall;
  }

  @Override
  public Object apply(Object idToLastUpdateDate) {
    Checks.requireParam(idToLastUpdateDate, "<name for destructuring parameter 0>");
    Pair2 pair = (Pair2) idToLastUpdateDate;
    // The pair is read as an ids list first and a Long last update time second; any other shape
    // fails the casts.
    List ids = (List) pair.first;
    Long lastUpdateDate = (Long) pair.second;
    PayloadHolder holder = ApiServices.directClient;
    // The DIRECT service is looked up anew on each apply, so a token that has expired since the
    // last call causes a rebuild.
    Flowable objectsToRemove = ApiServices.serviceFor(FetchMode.DIRECT).toFlowable(BackpressureStrategy.BUFFER).flatMap(new ObjectsToRemoveRequest(apiCall, ids, lastUpdateDate));
    Flowable mappedContent = objectsToRemove.map(ContentWrapperMapper.INSTANCE);
    // The request runs on the io scheduler, and is logged when subscribed.
    Flowable workerObservable = mappedContent.subscribeOn(ItemExtractor.ioScheduler);
    String message = "Getting objects to remove for " + apiInfo.name;
    return workerObservable.doOnSubscribe(subscription -> Log.d("CacheService", message));
  }

}
