/*
 * Maps an ApiService to its download-complete event request. The request goes to the URL of the
 * SECURITY endpoint's direct call, together with this device's id.
 */
package app.spi;

import com.talrerel.osmose.android.TalrerelApplication;
import com.talrerel.osmose.android.api.ApiService;
import com.talrerel.osmose.core.model.enums.api.APIEndpoint;
import com.talrerel.osmose.core.model.objects.runtime.api.ApiCall;

import app.api.ApiFacade;
import app.api.ApiRegistry;
import io.reactivex.rxjava3.functions.Function;
import checks.Checks;

public final class DownloadCompleteEventRequest implements Function {

  public static final DownloadCompleteEventRequest INSTANCE = new DownloadCompleteEventRequest();

  @Override
  public Object apply(Object apiService) {
    Checks.requireParam(apiService, "apiService");
    ApiFacade registry = ApiFacade.INSTANCE;
    APIEndpoint endpoint = APIEndpoint.SECURITY;
    registry.getClass();
    // Only the URL of the built call is used; its parameters play no part.
    ApiCall call = registry.connectorFor(endpoint).buildDirectCall();
    Checks.checkNotNull(call);
    String securityUrl = call.url;
    Checks.checkNotNullExpressionValue(securityUrl, "url");
    TalrerelApplication.Companion.getClass();
    // The device id is read from the running application instance, which must exist; a null id
    // fails the check.
    TalrerelApplication.requireInstance();
    String deviceId = TalrerelApplication.getDeviceId();
    Checks.checkNotNull(deviceId);
    return ((ApiService)apiService).downloadCompleteEvent(securityUrl, deviceId);
  }
}
