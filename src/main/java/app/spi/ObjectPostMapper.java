/*
 * Maps an ApiService to a single-object post for one call, sending the given headers and a body
 * made from the call's post parameters.
 */
package app.spi;

import com.talrerel.osmose.android.api.ApiService;
import com.talrerel.osmose.core.model.objects.runtime.api.ApiCall;

import java.util.HashMap;

import okhttp3.RequestBody;

import io.reactivex.rxjava3.functions.Function;
import checks.Checks;

public final class ObjectPostMapper implements Function {

  public final ApiCall apiCall;
  public final HashMap headers;

  public ObjectPostMapper(ApiCall apiCall, HashMap headers) {
    super();
    this.apiCall = apiCall;
    this.headers = headers;
  }

  @Override
  public Object apply(Object apiService) {
    Checks.requireParam(apiService, "apiService");
    String url = apiCall.url;
    Checks.checkNotNullExpressionValue(url, "url");
    HashMap headers = this.headers;
    Checks.checkNotNullExpressionValue(headers, "$headers");
    String postParameters = apiCall.postParameters;
    Checks.checkNotNullExpressionValue(postParameters, "postParameters");
    // The post parameters string becomes the request body as is, typed with ServiceSupport's media
    // type; a null string, URL or header map fails the checks before this point.
    RequestBody body = RequestBody.Companion.create(postParameters, ServiceSupport.mediaType());
    return ((ApiService)apiService).objectPost(url, headers, body);
  }

}
