package app.spi;

import com.talrerel.osmose.core.model.application.Model;
import com.talrerel.osmose.core.model.enums.application.Strings;
import com.talrerel.osmose.core.model.objects.runtime.api.ApiCall;

import app.android.cache.PayloadHolder;
import app.api.ApiEndpointCalls;
import app.configurator.LogAction;
import app.configurator.RetryPolicy;
import io.reactivex.rxjava3.functions.Function;
import checks.Checks;
import observable.CategoryQuery;
import observable.MappedObservable;
import observable.OperatorWrapper;
import io.reactivex.rxjava3.core.Flowable;
import reactive.PreparedData;
import schedulers.ItemExtractor;

import java.text.SimpleDateFormat;

/**
 * Turns a last update date in milliseconds into a logged, retried diff request for one API.
 */
public final class DiffObjectsFetcher implements Function {

  public final ApiEndpointCalls apiInfo;

  public DiffObjectsFetcher(ApiEndpointCalls apiInfo) {
    super();
    this.apiInfo = apiInfo;
  }

  @Override
  public Object apply(Object lastUpdateDate) {
    String applicationId;
    long date = ((Number)lastUpdateDate).longValue();
    SimpleDateFormat dateFormat = ServiceSupport.dateFormat;
    ApiEndpointCalls apiEndpointCalls = apiInfo;
    Checks.requireParam(apiEndpointCalls, "apiInfo");

    // The application id is read from the model each time, so a change is picked up on the next
    // diff.
    applicationId = Model.instance().cachedText(Strings.APPLICATION_ID);
    ApiCall diffCall = apiEndpointCalls.endpoint.diffCall(applicationId, date);
    Checks.checkNotNull(diffCall);
    ApiCall call = diffCall;
    PayloadHolder holder = ApiServices.directClient;
    // Can return a deferred DIRECT service, created when the token is fetched.
    PreparedData service = ApiServices.serviceFor(FetchMode.DIRECT);
    Flowable diffRequest = new MappedObservable(service, new ObjectsRequest(call), 2);
    RetryPolicy retryPolicy = RetryPolicy.INSTANCE;
    int retryCount = Flowable.RETRY_COUNT;
    // The same count is passed for both retry limits.
    Flowable requestWithRetry = diffRequest.retryWhen(retryPolicy, retryCount, retryCount);
    OperatorWrapper mappedContent = new OperatorWrapper(requestWithRetry, ContentToHashMapper.INSTANCE, 0);
    // The request and its mapping run on the io scheduler.
    CategoryQuery workerObservable = mappedContent.subscribeOn(ItemExtractor.ioScheduler);
    LogAction logAction = new LogAction("Getting objects diff for " + apiEndpointCalls.apiName);
    return new OperatorWrapper(workerObservable, logAction, 1);
  }
}
