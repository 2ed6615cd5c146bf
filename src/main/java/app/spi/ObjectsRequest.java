/*
 * Maps an ApiService to the multi-object request of one call, using its URL and URL parameters.
 * DiffObjectsFetcher flatMaps it over the DIRECT service, and each result must be a list for the
 * flattening that follows.
 */
package app.spi;

import com.talrerel.osmose.android.api.ApiService;
import com.talrerel.osmose.core.model.objects.runtime.api.ApiCall;

import java.util.Map;

import io.reactivex.rxjava3.functions.Function;
import checks.Checks;

public final class ObjectsRequest implements Function {

  public final ApiCall apiCall;

  public ObjectsRequest(ApiCall apiCall) {
    super();
    this.apiCall = apiCall;
  }

  @Override
  public Object apply(Object apiService) {
    Checks.requireParam(apiService, "apiService");
    String url = apiCall.url;
    Checks.checkNotNullExpressionValue(url, "url");
    Map<String, Object> urlParameters = apiCall.urlParameters;
    Checks.checkNotNullExpressionValue(urlParameters, "urlParameters");
    return ((ApiService)apiService).objects(url, urlParameters);
  }

}
