/*
 * Maps an ApiService to its objects-to-remove request, sending the call's URL, the candidate ids,
 * the last update time and this device's id.
 */
package app.spi;

import com.talrerel.osmose.android.TalrerelApplication;
import com.talrerel.osmose.android.api.ApiService;
import com.talrerel.osmose.core.model.objects.runtime.api.ApiCall;

import java.util.List;

import io.reactivex.rxjava3.functions.Function;
import checks.Checks;

public final class ObjectsToRemoveRequest implements Function {

  public final ApiCall apiCall;
  public final List ids;
  public final Long lastUpdateDate;

  public ObjectsToRemoveRequest(ApiCall apiCall, List ids, Long lastUpdateDate) {
    super();
    this.apiCall = apiCall;
    this.ids = ids;
    this.lastUpdateDate = lastUpdateDate;
  }

  @Override
  public Object apply(Object apiService) {
    Checks.requireParam(apiService, "apiService");
    String url = apiCall.url;
    Checks.checkNotNullExpressionValue(url, "url");
    List ids = this.ids;
    Checks.checkNotNullExpressionValue(ids, "$ids");
    Number lastUpdateDate = this.lastUpdateDate;
    Checks.checkNotNullExpressionValue(lastUpdateDate, "$lastUpdateDate");
    ApiService service = (ApiService)apiService;
    // The Long is unboxed only after its null check, so a missing time fails that check instead of
    // breaking the unboxing.
    long date = lastUpdateDate.longValue();
    TalrerelApplication.Companion.getClass();
    TalrerelApplication.requireInstance();
    // Needs the running application instance; a null device id fails the check.
    String deviceId = TalrerelApplication.getDeviceId();
    Checks.checkNotNull(deviceId);
    return service.toRemove(url, ids, date, deviceId);
  }
}
