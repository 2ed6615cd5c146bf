/*
 * Given the last update time, fetches the objects that changed since then for one endpoint. It
 * builds the endpoint's diff call from the cached application id and that time, then sends it
 * through the DIRECT service from ApiServices. Each list response is flattened into single items
 * wrapped as ValueMaps. The stream it returns runs on the io scheduler and writes a debug log on
 * subscribe.
 */
package app.spi;

import com.talrerel.osmose.core.model.application.Model;
import com.talrerel.osmose.core.model.enums.application.Strings;
import com.talrerel.osmose.core.model.objects.runtime.api.ApiCall;

import app.android.cache.PayloadHolder;
import app.api.ApiEndpointCalls;
import android.util.Log;
import io.reactivex.rxjava3.functions.Function;
import checks.Checks;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import reactive.PreparedData;
import schedulers.ItemExtractor;

import java.text.SimpleDateFormat;
import java.util.List;

public final class DiffObjectsFetcher implements Function {

  public final ApiEndpointCalls apiInfo;

  public DiffObjectsFetcher(ApiEndpointCalls apiInfo) {
    super();
    this.apiInfo = apiInfo;
  }

  @Override
  public Object apply(Object lastUpdateDate) {
    String applicationId;
    // The input must be a Number; it is read as a long and goes straight into diffCall.
    long date = ((Number)lastUpdateDate).longValue();
    SimpleDateFormat dateFormat = ServiceSupport.dateFormat;
    Checks.requireParam(apiInfo, "apiInfo");

    applicationId = Model.instance().cachedText(Strings.APPLICATION_ID);
    ApiCall diffCall = apiInfo.endpoint.diffCall(applicationId, date);
    Checks.checkNotNull(diffCall);
    PayloadHolder holder = ApiServices.directClient;
    // The service is looked up anew on each apply, so a token that has expired since the last call
    // causes a rebuild.
    PreparedData service = ApiServices.serviceFor(FetchMode.DIRECT);
    Flowable diffRequest = service.toFlowable(BackpressureStrategy.BUFFER).flatMap(new ObjectsRequest(diffCall));
    // Each response is a list of objects, handed on one by one in order.
    Flowable objects = diffRequest.concatMapEager(content -> Flowable.fromIterable((List) content));
    Flowable mappedContent = objects.map(ContentToHashMapper.INSTANCE);
    Flowable workerObservable = mappedContent.subscribeOn(ItemExtractor.ioScheduler);
    String message = "Getting objects diff for " + apiInfo.name;
    return workerObservable.doOnSubscribe(subscription -> Log.d("CacheService", message));
  }
}
